/*
 * Turns a pushed batch of tick-restore records into TickDetailItem objects that also carry bn, bq,
 * on and oq. It sorts them by index, stores them in TickRestorePushCacheManager under the key
 * prefix before "_te", and publishes via notifyData only when the cached list size equals the
 * cache size. dispatch passes non-matching response codes and "clear=true" down the chain, and
 * drops keys without a registered quote item.
 */
package com.drateto.core.mqtt;

import com.drateto.core.QuoteItem;
import com.drateto.core.TickRestorePushCacheManager;
import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.bean.TickDetailItem;
import com.drateto.core.bean.TickRestoreData;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TickRestoreHandler extends BasePushHandler {

	private static final String TAG = "m";

	public TickRestoreHandler( int responseCode ) {
		super( responseCode );
	}

	/**
	 * Beyond time, price, volume, status and index, four more fields are read: bn and on are
	 * decoded as numbers, while bq and oq are decoded and formatted as volumes for the quote's
	 * market and subtype. The time is padded to eight digits; for example, a decoded 93015 gives
	 * "00093015". Unknown names are ignored, and an empty map leaves only the stock code set.
	 */
	private void fillTickRestore( String key, HashMap< String, String > values, TickDetailItem tickRestoreItem ) {
		String stockCode = key.substring( 0, key.indexOf( "_te" ) );
		tickRestoreItem.setStockCode( stockCode );

		if( values.isEmpty() ) {
			return;
		}

		// The cast assumes the registered quote item is a QuoteItem, whose market and subtype feed
		// every price and volume format below.
		QuoteItem quoteItem = ( QuoteItem ) quoteItems.get( key );

		for( Map.Entry< String, String > entry : values.entrySet() ) {
			String mapKey = entry.getKey();
			String mapValue = entry.getValue();

			switch( mapKey ) {
				case "t":
					String t = Base93.getDecodeNumber( mapValue );
					String transactionTime = String.format( Locale.CHINA, "%08d", Long.parseLong( t ) );
					tickRestoreItem.setTransactionTime( transactionTime );
					break;
				case "p":
					String transactionPrice = FormatUtility.formatPrice( Base93.getDecodeNumber( mapValue ), quoteItem.market, quoteItem.subtype );
					tickRestoreItem.setTransactionPrice( transactionPrice );
					break;
				case "q":
					String singleVolume = FormatUtility.formatVolumeRowData( Base93.getDecodeNumber( mapValue ), quoteItem.market, quoteItem.subtype );
					tickRestoreItem.setSingleVolume( singleVolume );
					break;
				case "f":
					tickRestoreItem.setTransactionStatus( mapValue );
					break;
				case "i":
					String index = Base93.getDecodeNumber( mapValue );
					tickRestoreItem.setIndex( index );
					break;
				case "bn":
					String bn = Base93.getDecodeNumber( mapValue );
					tickRestoreItem.setBn( bn );
					break;
				case "bq":
					String bq = FormatUtility.formatVolumeRowData( Base93.getDecodeNumber( mapValue ), quoteItem.market, quoteItem.subtype );
					tickRestoreItem.setBq( bq );
					break;
				case "on":
					String on = Base93.getDecodeNumber( mapValue );
					tickRestoreItem.setOn( on );
					break;
				case "oq":
					String oq = FormatUtility.formatVolumeRowData( Base93.getDecodeNumber( mapValue ), quoteItem.market, quoteItem.subtype );
					tickRestoreItem.setOq( oq );
					break;
			}
		}
	}

	/**
	 * Orders the items by ascending numeric index, so "9" precedes "10".
	 */
	private void sortByIndex( List< TickDetailItem > tickDetailItems ) {
		if( tickDetailItems == null || tickDetailItems.size() == 0 ) {
			return;
		}

		Collections.sort( tickDetailItems, new Comparator< TickDetailItem >() {
			@Override
			public int compare( TickDetailItem item1, TickDetailItem item2 ) {
				return ( int ) ( FormatUtility.formatStringToLong( item1.getIndex() ) - FormatUtility.formatStringToLong( item2.getIndex() ) );
			}
		} );

	}

	public void handleTickRestore( String key, String value ) {
		// Each comma-separated piece becomes one item through parseFields.
		String[] values = value.split( "," );

		ArrayList< HashMap< String, String > > fieldMaps = new ArrayList<>( values.length );
		for( String v : values ) {
			fieldMaps.add( parseFields( v ) );
		}

		ArrayList< TickDetailItem > tickRestoreItems = new ArrayList<>( fieldMaps.size() );

		for( HashMap< String, String > fields : fieldMaps ) {
			TickDetailItem tickRestoreItem = new TickDetailItem();
			fillTickRestore( key, fields, tickRestoreItem );
			tickRestoreItems.add( tickRestoreItem );
		}

		sortByIndex( tickRestoreItems );

		// The key must contain "_te"; the text before it keys the cache.
		String providerAndCode = key.substring( 0, key.indexOf( "_te" ) );

		TickRestorePushCacheManager.getInstance().put( providerAndCode, tickRestoreItems );

		/* 返回订阅资料 */
		TickRestoreData tickRestoreData = TickRestorePushCacheManager.getInstance().getTickRestoreData( providerAndCode );

		// Equality with getCacheSize() is the only publish condition; any other size is held
		// without notification.
		boolean full = tickRestoreData.tickDetailItems.size() == TickRestorePushCacheManager.getInstance().getCacheSize();

		if( full ) {
			notifyData( 11, tickRestoreData );
		}
	}

	@Override
	public void dispatch( String key, String value, int responseCode ) {
		if( getResponseCode() != responseCode || "clear=true".equals( value ) ) {
			if( getNextHandler() != null ) {
				getNextHandler().dispatch( key, value, responseCode );
			}
			return;
		}

		quoteItems = getQuoteItems();

		BaseQuoteItem quoteItem = quoteItems.get( key );

		if( quoteItem == null ) {
			return;
		}

		handleTickRestore( key, value );
	}
}

/*
 * Turns a pushed batch of tick-detail records into TickDetailItem objects and publishes the cached
 * list once it reaches the cache's capacity. dispatch filters by response code and requires a
 * registered quote item. handleTickDetail splits the payload on commas, parses each piece into a
 * field map with parseFields, and fills one item per map. It then sorts the items by index and
 * stores the batch in TickDetailPushCacheManager under the key prefix before "_t". notifyData
 * fires only when the cached list size equals getCacheSize().
 */
package com.drateto.core.mqtt;

import com.drateto.core.QuoteItem;
import com.drateto.core.TickDetailPushCacheManager;
import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.bean.TickDetailData;
import com.drateto.core.bean.TickDetailItem;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TickDetailHandler extends BasePushHandler {

	private static final String TAG = "j";

	public TickDetailHandler( int responseCode ) {
		super( responseCode );
	}

	/**
	 * The stock code is set even for an empty field map, so every piece of the payload yields an
	 * item. The time is decoded and zero-padded to eight digits; for example, a decoded 93015
	 * becomes "00093015". A non-numeric decoded time throws NumberFormatException from
	 * Long.parseLong. Unknown field names are ignored.
	 */
	private void fillTickDetail( String key, HashMap< String, String > values, TickDetailItem tickDetailItem ) {
		String stockCode = key.substring( 0, key.indexOf( "_t" ) );
		tickDetailItem.setStockCode( stockCode );

		if( values.isEmpty() ) {
			return;
		}

		// The cast assumes the registered quote item is a QuoteItem; its market and subtype drive
		// price and volume formatting.
		QuoteItem quoteItem = ( QuoteItem ) quoteItems.get( key );

		for( Map.Entry< String, String > entry : values.entrySet() ) {
			String mapKey = entry.getKey();
			String mapValue = entry.getValue();

			switch( mapKey ) {
				case "t":
					String t = Base93.getDecodeNumber( mapValue );
					String transactionTime = String.format( Locale.CHINA, "%08d", Long.parseLong( t ) );
					tickDetailItem.setTransactionTime( transactionTime );
					break;
				case "p":
					String transactionPrice = FormatUtility.formatPrice( Base93.getDecodeNumber( mapValue ), quoteItem.market, quoteItem.subtype );
					tickDetailItem.setTransactionPrice( transactionPrice );
					break;
				case "q":
					String singleVolume = FormatUtility.formatVolumeRowData( Base93.getDecodeNumber( mapValue ), quoteItem.market, quoteItem.subtype );
					tickDetailItem.setSingleVolume( singleVolume );
					break;
				case "f":
					tickDetailItem.setTransactionStatus( mapValue );
					break;
				case "i":
					String index = Base93.getDecodeNumber( mapValue );
					tickDetailItem.setIndex( index );
					break;
			}
		}
	}

	/**
	 * Orders the items by ascending numeric index, so "9" comes before "10".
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

	public void handleTickDetail( String key, String value ) {
		String[] values = value.split( "," );

		ArrayList< HashMap< String, String > > fieldMaps = new ArrayList<>( values.length );
		for( String v : values ) {
			fieldMaps.add( parseFields( v ) );
		}

		ArrayList< TickDetailItem > tickDetailItems = new ArrayList<>( fieldMaps.size() );

		for( HashMap< String, String > fields : fieldMaps ) {
			TickDetailItem tickDetailItem = new TickDetailItem();
			fillTickDetail( key, fields, tickDetailItem );
			tickDetailItems.add( tickDetailItem );
		}

		sortByIndex( tickDetailItems );

		// The key must contain "_t"; the text before its first occurrence keys the cache.
		String providerAndCode = key.substring( 0, key.indexOf( "_t" ) );

		TickDetailPushCacheManager.getInstance().put( providerAndCode, tickDetailItems );

		/* 返回订阅资料 */
		TickDetailData tickDetailData = TickDetailPushCacheManager.getInstance().getTickDetailData( providerAndCode );

		// Only a cached list exactly as long as the cache size is published; any other size
		// produces no notification.
		boolean full = tickDetailData.tickDetailItems.size() == TickDetailPushCacheManager.getInstance().getCacheSize();

		if( full ) {
			notifyData( 4, tickDetailData );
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

		handleTickDetail( key, value );
	}
}

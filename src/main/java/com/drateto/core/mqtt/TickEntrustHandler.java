/*
 * Turns a pushed batch of entrust records into TickEntrustItem objects, sorts them by sn, and
 * stores them in TickEntrustPushCacheManager under the key prefix before "_e". dispatch hands over
 * only messages for this handler's response code whose key has a registered quote item. The cached
 * data is passed to notifyData only once its list size equals the cache size.
 */
package com.drateto.core.mqtt;

import com.drateto.core.QuoteItem;
import com.drateto.core.TickEntrustPushCacheManager;
import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.bean.TickEntrustData;
import com.drateto.core.bean.TickEntrustItem;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TickEntrustHandler extends BasePushHandler {

	private static final String TAG = "k";

	public TickEntrustHandler( int responseCode ) {
		super( responseCode );
	}

	/**
	 * No stock code is set here, so an empty field map yields an item with no fields set. The time
	 * is decoded and padded to eight digits, sn is decoded, and p and q are formatted for the
	 * quote's market and subtype. The field f is copied raw into bs, and other names are ignored.
	 */
	private void fillTickEntrust( String key, HashMap< String, String > values, TickEntrustItem tickEntrustItem ) {

		if( values.isEmpty() ) {
			return;
		}

		QuoteItem quoteItem = ( QuoteItem ) quoteItems.get( key );

		for( Map.Entry< String, String > entry : values.entrySet() ) {
			String mapKey = entry.getKey();
			String mapValue = entry.getValue();

			switch( mapKey ) {
				case "t":
					String t = Base93.getDecodeNumber( mapValue );
					String transactionTime = String.format( Locale.CHINA, "%08d", Long.parseLong( t ) );
					tickEntrustItem.time = transactionTime;
					break;
				case "sn":
					String sn = Base93.getDecodeNumber( mapValue );
					tickEntrustItem.sn = sn;
					break;
				case "p":
					String price = FormatUtility.formatPrice( Base93.getDecodeNumber( mapValue ), quoteItem.market, quoteItem.subtype );
					tickEntrustItem.price = price;
					break;
				case "q":
					String volume = FormatUtility.formatVolumeRowData( Base93.getDecodeNumber( mapValue ), quoteItem.market, quoteItem.subtype );
					tickEntrustItem.volume = volume;
					break;
				case "f":
					tickEntrustItem.bs = mapValue;
					break;
			}
		}
	}

	/**
	 * Sorts by ascending numeric sn, so "9" precedes "10".
	 */
	private void sortBySn( List< TickEntrustItem > tickEntrustItems ) {
		if( tickEntrustItems == null || tickEntrustItems.size() == 0 ) {
			return;
		}

		Collections.sort( tickEntrustItems, new Comparator< TickEntrustItem >() {
			@Override
			public int compare( TickEntrustItem item1, TickEntrustItem item2 ) {
				return ( int ) ( FormatUtility.formatStringToLong( item1.sn ) - FormatUtility.formatStringToLong( item2.sn ) );
			}
		} );

	}

	public void handleTickEntrust( String key, String value ) {
		// Each comma-separated piece becomes one item, kept in payload order until the sort.
		String[] values = value.split( "," );

		ArrayList< HashMap< String, String > > fieldMaps = new ArrayList<>( values.length );
		for( String v : values ) {
			fieldMaps.add( parseFields( v ) );
		}

		ArrayList< TickEntrustItem > tickEntrustItems = new ArrayList<>( fieldMaps.size() );

		for( HashMap< String, String > fields : fieldMaps ) {
			TickEntrustItem tickEntrustItem = new TickEntrustItem();
			fillTickEntrust( key, fields, tickEntrustItem );
			tickEntrustItems.add( tickEntrustItem );
		}

		sortBySn( tickEntrustItems );

		// The key must contain "_e"; the text before its first occurrence keys the cache.
		String providerAndCode = key.substring( 0, key.indexOf( "_e" ) );

		TickEntrustPushCacheManager.getInstance().put( providerAndCode, tickEntrustItems );

		/* 返回订阅资料 */
		TickEntrustData tickEntrustData = TickEntrustPushCacheManager.getInstance().getTickEntrustData( providerAndCode );

		// Equality with getCacheSize() is the only publish condition; any other size is held
		// without notification.
		boolean full = tickEntrustData.tickEntrustItems.size() == TickEntrustPushCacheManager.getInstance().getCacheSize();

		if( full ) {
			notifyData( 10, tickEntrustData );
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

		handleTickEntrust( key, value );
	}
}

/*
 * Turns a pushed batch of tick records into TickItem objects and stores them unsorted in
 * TickPushCacheManager under the key prefix before "_ti". It publishes the cached data through
 * notifyData once its size equals the cache size. dispatch only hands over messages for this
 * handler's response code whose key has a registered quote item.
 */
package com.drateto.core.mqtt;

import android.text.TextUtils;

import com.drateto.core.QuoteItem;
import com.drateto.core.TickPushCacheManager;
import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.bean.TickData;
import com.drateto.core.bean.TickItem;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TickHandler extends BasePushHandler {

	private static final String TAG = "l";

	public TickHandler( int responseCode ) {
		super( responseCode );
	}

	/**
	 * Each field name maps onto one TickItem setter. The time is decoded and zero-padded to eight
	 * digits, and price and volume are formatted for the quote's market and subtype.
	 */
	private void fillTick( String key, HashMap< String, String > values, TickItem tickItem ) {
		String stockCode = key.substring( 0, key.indexOf( "_ti" ) );
		tickItem.setStockCode( stockCode );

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
					tickItem.setTransactionTime( transactionTime );
					break;
				case "p":
					String transactionPrice = FormatUtility.formatPrice( Base93.getDecodeNumber( mapValue ), quoteItem.market, quoteItem.subtype );
					tickItem.setTransactionPrice( transactionPrice );
					break;
				case "q":
					String singleVolume = FormatUtility.formatVolumeRowData( Base93.getDecodeNumber( mapValue ), quoteItem.market, quoteItem.subtype );
					tickItem.setSingleVolume( singleVolume );
					break;
				case "f":
					tickItem.setTransactionStatus( mapValue );
					break;
				case "i":
					// There are three cases. An empty value is still passed through Base93
					// decoding. A value with "|" is a range: its two raw parts become the min and
					// max, and the second part becomes the index. Any other value is decoded. For
					// example, for "a|b" the min is "a" and both max and index are "b", with no
					// decoding.
					String index;
					if( TextUtils.isEmpty( mapValue ) ) {
						index = Base93.getDecodeNumber( mapValue );
					} else if( mapValue.contains( "|" ) ) {
						// 取值范围
						String[] indexRange = mapValue.split( "\\|" );

						if( indexRange.length != 2 ) {
							// A value with "|" that does not split into exactly two parts moves on
							// to the next field, leaving index and range unset.
							continue;
						}

						tickItem.setMinValueOfIndexRange( indexRange[ 0 ] );
						tickItem.setMaxValueOfIndexRange( indexRange[ 1 ] );
						index = indexRange[ 1 ];
					} else {
						index = Base93.getDecodeNumber( mapValue );
					}
					tickItem.setIndex( index );
					break;
			}
		}
	}

	public void handleTick( String key, String value ) {
		String[] values = value.split( "," );

		ArrayList< HashMap< String, String > > fieldMaps = new ArrayList<>( values.length );
		for( String v : values ) {
			fieldMaps.add( parseFields( v ) );
		}

		ArrayList< TickItem > tickItems = new ArrayList<>( fieldMaps.size() );

		for( HashMap< String, String > fields : fieldMaps ) {
			TickItem tickItem = new TickItem();
			fillTick( key, fields, tickItem );
			tickItems.add( tickItem );
		}

		// The key must contain "_ti"; the text before it keys the cache.
		String providerAndCode = key.substring( 0, key.indexOf( "_ti" ) );

		// Items reach the cache in payload order; no sort by index happens in this handler.
		TickPushCacheManager.getInstance().put( providerAndCode, tickItems );

		/* 返回订阅资料 */
		TickData tickData = TickPushCacheManager.getInstance().getTickData( providerAndCode );

		boolean full = tickData.tickItems.size() == TickPushCacheManager.getInstance().getCacheSize();

		if( full ) {
			notifyData( 2, tickData );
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

		handleTick( key, value );
	}
}

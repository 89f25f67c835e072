/*
 * Maintains a per-instrument order book from pushed incremental records and publishes it as buy
 * and sell sides. dispatch filters by response code, then publishThousands parses the payload into
 * price-keyed items and merges them into the shared ThousandsCacheManager map. It then splits that
 * map by side, formats each side for the instrument's market and subtype, and passes the result to
 * notifyData. The cached map is mutated in place, so each push builds on earlier pushes for the
 * same instrument.
 */
package com.drateto.core.mqtt;

import android.util.Pair;

import com.drateto.core.ThousandsCacheManager;
import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.bean.ThousandsData;
import com.drateto.core.bean.ThousandsItem;
import com.drateto.core.parser.ChartSeparators;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ThousandsHandler extends BasePushHandler {

	public ThousandsHandler( int responseCode ) {
		super( responseCode );
	}

	/**
	 * Bids are ordered highest price first and asks lowest price first. Keys are compared as
	 * parsed doubles, so "10.5" sorts above "9.8" rather than by text. Items whose bs is neither
	 * "B" nor "S" go into neither map and are dropped.
	 */
	private Pair< TreeMap< String, ThousandsItem >, TreeMap< String, ThousandsItem > > splitByDirection(
		HashMap< String, ThousandsItem > items ) {

		TreeMap< String, ThousandsItem > buyItem = new TreeMap<>( new Comparator< String >() {
			@Override
			public int compare( String price1, String price2 ) {
				return Double.compare( FormatUtility.formatStringToDouble( price2 ), FormatUtility.formatStringToDouble( price1 ) );
			}
		} );

		TreeMap< String, ThousandsItem > sellItem = new TreeMap<>( new Comparator< String >() {
			@Override
			public int compare( String price1, String price2 ) {
				return Double.compare( FormatUtility.formatStringToDouble( price1 ), FormatUtility.formatStringToDouble( price2 ) );
			}
		} );

		for( Map.Entry< String, ThousandsItem > entry : items.entrySet() ) {
			String key = entry.getKey();
			ThousandsItem value = entry.getValue();
			if( "B".equals( value.bs ) ) {
				buyItem.put( key, value );
			} else if( "S".equals( value.bs ) ) {
				sellItem.put( key, value );
			}
		}

		return Pair.create( buyItem, sellItem );
	}

	/**
	 * Fields are positional: action, price, bs, volume, count, with price, volume and count
	 * Base93-decoded. A shorter record still yields an item, with its later fields left unset.
	 */
	private ThousandsItem parseItem( String[] parts ) {
		ThousandsItem item = new ThousandsItem();

		if( parts.length > 0 ) {
			item.action = parts[ 0 ];
		}
		if( parts.length > 1 ) {
			item.price = Base93.getDecodeNumber( parts[ 1 ] );
		}
		if( parts.length > 2 ) {
			item.bs = parts[ 2 ];
		}
		if( parts.length > 3 ) {
			item.volume = Base93.getDecodeNumber( parts[ 3 ] );
		}
		if( parts.length > 4 ) {
			item.count = Base93.getDecodeNumber( parts[ 4 ] );
		}

		return item;
	}

	/**
	 * The list keeps the map's sorted order. Each copy carries a display price and volume
	 * formatted for the quote's market and subtype, plus the raw price.
	 */
	private ArrayList< ThousandsItem > formatItems( TreeMap< String, ThousandsItem > items, BaseQuoteItem quoteItem ) {

		ArrayList< ThousandsItem > thousandsItems = new ArrayList<>( items.size() );

		for( Map.Entry< String, ThousandsItem > entry : items.entrySet() ) {
			ThousandsItem item = entry.getValue();
			thousandsItems.add( ThousandsItem.copy(
				item.action,
				item.bs,
				FormatUtility.formatPrice( item.price, quoteItem.market, quoteItem.subtype ),
				item.price,
				FormatUtility.formatVolumeRowData( item.volume, quoteItem.market, quoteItem.subtype ),
				item.count
			) );
		}

		return thousandsItems;
	}

	/**
	 * With a cached map, "A" records add or replace by price, "R" records remove that price, and
	 * other actions are ignored. Without a cached map, the parsed map becomes the cache as it is.
	 * The returned map is the cached object itself.
	 */
	private HashMap< String, ThousandsItem > mergeCache(
		String providerAndCode, HashMap< String, ThousandsItem > items ) {

		HashMap< String, ThousandsItem > cacheItems = ThousandsCacheManager.getInstance().get( providerAndCode );

		if( cacheItems != null ) {
			for( Map.Entry< String, ThousandsItem > entry : items.entrySet() ) {
				String key = entry.getKey();
				ThousandsItem value = entry.getValue();
				if( "A".equals( value.action ) ) {
					cacheItems.put( key, value );
				} else if( "R".equals( value.action ) ) {
					cacheItems.remove( key );
				}
			}
			items = cacheItems;
		}

		ThousandsCacheManager.getInstance().put( providerAndCode, items );
		return items;
	}

	private void publishThousands(
		String key, String value, BaseQuoteItem quoteItem ) {

		HashMap< String, ThousandsItem > items = parseItems( value );

		// The key must contain "_bs"; the text before it keys both the cache and the published
		// data.
		String providerAndCode = key.substring( 0, key.indexOf( "_bs" ) );

		items = mergeCache( providerAndCode, items );

		Pair< TreeMap< String, ThousandsItem >, TreeMap< String, ThousandsItem > > pair =
			splitByDirection( items );

		ArrayList< ThousandsItem > buyItems = formatItems( pair.first, quoteItem );
		ArrayList< ThousandsItem > sellItems = formatItems( pair.second, quoteItem );

		ThousandsData thousandsData = ThousandsData.create( providerAndCode, buyItems, sellItems );

		notifyData( 8, thousandsData );
	}

	private HashMap< String, ThousandsItem > parseItems( String value ) {

		String[] valuePairs = value.split( ChartSeparators.RECORD_SEPARATOR );
		int defaultSize = valuePairs.length;
		// Sizing as n / 0.75 + 1 lets n records fit without a rehash at the default load factor;
		// for example, 6 records give a capacity of 9.
		int initialCapacity = (int) (defaultSize / 0.75f + 1.0f);
		HashMap< String, ThousandsItem > items = new HashMap<>( initialCapacity );

		for( String entry : valuePairs ) {
			String[] parts = entry.split( ChartSeparators.FIELD_SEPARATOR );

			if( parts.length > 0 ) {
				ThousandsItem item = parseItem( parts );
				// Items are keyed by decoded price, so a price repeated within one push keeps only
				// its last record.
				items.put( item.price, item );
			}
		}

		return items;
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

		// Without a registered quote item there is no market or subtype to format with, so the
		// push is dropped.
		if( quoteItem == null ) {
			return;
		}

		publishThousands( key, value, quoteItem );
	}
}

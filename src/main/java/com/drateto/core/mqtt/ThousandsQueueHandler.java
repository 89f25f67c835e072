/*
 * Keeps, per key, a queue of orders built from pushed add and remove records, and publishes it in
 * sequence-number order. dispatch filters by response code, then publishQueue parses the payload
 * into sn-keyed items and merges them into the shared ThousandsQueueCacheManager map. It then
 * sorts by sn, formats volumes for the quote's market and subtype, and passes the result to
 * notifyData. The cache is keyed by the whole key, including the part after "$" and the "_bs"
 * suffix.
 */
package com.drateto.core.mqtt;

import com.drateto.core.ThousandsQueueCacheManager;
import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.bean.ThousandsQueueData;
import com.drateto.core.bean.ThousandsQueueItem;
import com.drateto.core.parser.ChartSeparators;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ThousandsQueueHandler extends BasePushHandler {

	public ThousandsQueueHandler( int responseCode ) {
		super( responseCode );
	}

	/**
	 * Fields are positional: action, sn, bs, volume, with sn and volume Base93-decoded. Missing
	 * trailing fields stay unset.
	 */
	private ThousandsQueueItem parseQueueItem( String[] parts ) {
		ThousandsQueueItem item = new ThousandsQueueItem();

		if( parts.length > 0 ) {
			item.action = parts[ 0 ];
		}
		if( parts.length > 1 ) {
			item.sn = Base93.getDecodeNumber( parts[ 1 ] );
		}
		if( parts.length > 2 ) {
			item.bs = parts[ 2 ];
		}
		if( parts.length > 3 ) {
			item.volume = Base93.getDecodeNumber( parts[ 3 ] );
		}

		return item;
	}

	/**
	 * The output keeps the map's sn order. Only the volume is reformatted; action, sn and bs are
	 * copied as they are.
	 */
	private ArrayList< ThousandsQueueItem > formatQueueItems(
		TreeMap< String, ThousandsQueueItem > items, BaseQuoteItem quoteItem ) {

		ArrayList< ThousandsQueueItem > thousandsQueueItems = new ArrayList<>( items.size() );

		for( Map.Entry< String, ThousandsQueueItem > entry : items.entrySet() ) {
			ThousandsQueueItem item = entry.getValue();
			thousandsQueueItems.add( ThousandsQueueItem.copy(
				item.action,
				item.sn,
				item.bs,
				FormatUtility.formatVolumeRowData( item.volume, quoteItem.market, quoteItem.subtype )
			) );
		}

		return thousandsQueueItems;
	}

	/**
	 * With a cached map, "A" adds or replaces by sn, "R" removes that sn, and other actions are
	 * ignored. On the first push the parsed map is stored unchanged. The returned map is the
	 * cached object, so later pushes keep editing it.
	 */
	private HashMap< String, ThousandsQueueItem > mergeQueueCache(
		String providerAndCodeWithSnapshot, HashMap< String, ThousandsQueueItem > items ) {

		HashMap< String, ThousandsQueueItem > cacheItems = ThousandsQueueCacheManager.getInstance().get( providerAndCodeWithSnapshot );

		if( cacheItems != null ) {
			for( Map.Entry< String, ThousandsQueueItem > entry : items.entrySet() ) {
				String key = entry.getKey();
				ThousandsQueueItem value = entry.getValue();
				if( "A".equals( value.action ) ) {
					cacheItems.put( key, value );
				} else if( "R".equals( value.action ) ) {
					cacheItems.remove( key );
				}
			}
			items = cacheItems;
		}

		ThousandsQueueCacheManager.getInstance().put( providerAndCodeWithSnapshot, items );
		return items;
	}

	/**
	 * Keys are compared as longs, so "9" precedes "10" where text order would reverse them. Items
	 * are re-indexed, not copied.
	 */
	private TreeMap< String, ThousandsQueueItem > sortBySn( HashMap< String, ThousandsQueueItem > items ) {

		TreeMap< String, ThousandsQueueItem > sortedItems = new TreeMap<>( new Comparator< String >() {
			@Override
			public int compare( String sn1, String sn2 ) {
				return Long.compare( FormatUtility.formatStringToLong( sn1 ), FormatUtility.formatStringToLong( sn2 ) );
			}
		} );

		for( Map.Entry< String, ThousandsQueueItem > entry : items.entrySet() ) {
			sortedItems.put( entry.getKey(), entry.getValue() );
		}

		return sortedItems;
	}

	private void publishQueue(
		String key, String value, BaseQuoteItem quoteItem ) {

		HashMap< String, ThousandsQueueItem > items = parseQueueItems( value );

		String providerAndCodeWithSnapshot = key;

		// key 由 "$" 与 "_bs" 分为前后两段
		String keyHead = providerAndCodeWithSnapshot.substring( 0, providerAndCodeWithSnapshot.indexOf( "$" ) );
		// Both markers must be present, with "$" before "_bs". For a key "X$Y_bs" the head is "X"
		// and the tail is "Y".
		String keyTail = providerAndCodeWithSnapshot.substring(
			providerAndCodeWithSnapshot.indexOf( "$" ) + 1,
			providerAndCodeWithSnapshot.indexOf( "_bs" )
		);

		// The merge uses the full key, so each tail under the same head keeps its own queue.
		items = mergeQueueCache( providerAndCodeWithSnapshot, items );

		TreeMap< String, ThousandsQueueItem > sortedItems = sortBySn( items );

		ArrayList< ThousandsQueueItem > queueItems = formatQueueItems( sortedItems, quoteItem );
		ThousandsQueueData queueData = ThousandsQueueData.create(
			keyHead,
			keyTail,
			queueItems
		);

		notifyData( 9, queueData );
	}

	private HashMap< String, ThousandsQueueItem > parseQueueItems( String value ) {

		String[] valuePairs = value.split( ChartSeparators.RECORD_SEPARATOR );
		int defaultSize = valuePairs.length;
		// Sizing as n / 0.75 + 1 lets n records fit without a rehash at the default load factor;
		// for example, 6 records give a capacity of 9.
		int initialCapacity = (int) (defaultSize / 0.75f + 1.0f);
		HashMap< String, ThousandsQueueItem > items = new HashMap<>( initialCapacity );

		for( String entry : valuePairs ) {
			String[] parts = entry.split( ChartSeparators.FIELD_SEPARATOR );

			if( parts.length > 0 ) {
				ThousandsQueueItem item = parseQueueItem( parts );
				// An sn repeated within one push keeps only its last record.
				items.put( item.sn, item );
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

		// With no registered quote item there is no market or subtype for volume formatting, so
		// the push is dropped.
		if( quoteItem == null ) {
			return;
		}

		publishQueue( key, value, quoteItem );
	}
}

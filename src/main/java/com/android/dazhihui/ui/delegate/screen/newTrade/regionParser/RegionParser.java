/*
 * Builds a Regions tree from tagged text: a [YYB] section with the item total, a [ZONE] section
 * with a zone count and ZCODE1..ZCODEn blocks, then numbered [1], [2], ... item sections.
 * parserRegions reads these sections in that order. It builds every RegionZone first and then
 * attaches each parsed item to the zone that lists its code. Each value comes from a key=value
 * pair split on "=", taking the trimmed second part.
 */
package com.android.dazhihui.ui.delegate.screen.newTrade.regionParser;

import android.text.TextUtils;

import com.android.dazhihui.util.Util;

import java.util.ArrayList;

public class RegionParser {
    private final static String YYB_CODE_TAG = "yyb_code";
    private final static String YYB_NAME_TAG = "yyb_name";

    private final static String YYB_TAG = "[YYB]";
    private final static String ZONE_TAG = "[ZONE]";
    private final static String REGION_TAG = "[1]";

    private final static String ZYYB_TAG = "ZYYB";
    private final static String ZNAME_TAG = "ZNAME";
    private final static String ZCODE_TAG = "ZCODE";

    /**
     * Cuts the text at the yyb_code and yyb_name tags, whichever comes first: the first slice ends
     * where the second tag starts, and the second runs to the end. For example, "yyb_code=001
     * yyb_name=Main" gives code "001" and name "Main". A tag with nothing after "=" gives an empty
     * string.
     */
    private static RegionItem parserRegionItem(String data) {
        int indexOfCode = data.indexOf(YYB_CODE_TAG);
        int indexOfName = data.indexOf(YYB_NAME_TAG);


        int len = data.length();
        String code = null;
        String name = null;
        if (indexOfCode < indexOfName) {
            code = data.substring(indexOfCode, indexOfName);
            name = data.substring(indexOfName, len);
        } else {
            name = data.substring(indexOfName, indexOfCode);
            code = data.substring(indexOfCode, len);
        }

        RegionItem regionItem = new RegionItem();
        String[] codes = splitItem(code);
        String[] names = splitItem(name);

        if (codes.length > 1) {
            regionItem.setCode(codes[1].trim());
        } else {
            regionItem.setCode("");
        }
        if (names.length > 1) {
            regionItem.setName(names[1].trim());
        } else {
            regionItem.setName("");
        }
        return regionItem;
    }

    public static Regions parserRegions(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        int indexOfYYB = data.indexOf(YYB_TAG);
        int indexOfZone = data.indexOf(ZONE_TAG);
        int indexOfRegion = data.indexOf(REGION_TAG);
        // The text between the end of [YYB] and the start of [ZONE] is a key=value pair whose
        // value becomes totalNum, which bounds the item loop below.
        String yyb = data.substring(indexOfYYB + YYB_TAG.length(), indexOfZone).trim();
        Regions regions = parserYYB(yyb);

        String zone = data.substring(indexOfZone + ZONE_TAG.length(), indexOfRegion);
        int indexOfZoneCode = zone.indexOf(ZCODE_TAG);
        // The text before the first ZCODE holds the zone count, which bounds the zone loop.
        String zoneNumStr = zone.substring(0, indexOfZoneCode);
        String[] zoneNumArray = splitItem(zoneNumStr);
        regions.setZoneNum(Util.getSafeInteger(zoneNumArray[1].trim()));
        String zoneStr = zone.substring(zone.indexOf(ZCODE_TAG), zone.length());
        regions.setRegionZones(new ArrayList<RegionZone>());
        // Zone i runs from "ZCODE"+i up to "ZCODE"+(i+1), and the last zone runs to the end of the
        // section. With a count of 2, block one is ZCODE1 up to ZCODE2, and block two is ZCODE2 to
        // the end.
        for (int i = 1; i <= regions.getZoneNum(); i++) {
            String start = ZCODE_TAG + i;
            String end = ZCODE_TAG + (i + 1);
            int e = zoneStr.indexOf(end);
            if (i == regions.getZoneNum()) {
                e = zoneStr.length();
            }
            String zoneItem = zoneStr.substring(zoneStr.indexOf(start), e).trim();
            RegionZone regionZone = parserZone(zoneItem);
            regions.getRegionZones().add(regionZone);
        }


        String region = data.substring(indexOfRegion, data.length());
        for (int i = 1; i <= regions.getTotalNum(); i++) {
            String head = "[" + i + "]";
            String end = "[" + (i + 1) + "]";
            int e = region.indexOf(end);
            if (i == regions.getTotalNum()) {
                e = region.length();
            }
            // Items are cut the same way as zones, but the "[i]" head is stripped from each slice.
            String regionStr = region.substring(region.indexOf(head) + head.length(), e).trim();
            RegionItem regionItem = parserRegionItem(regionStr);
            // The item goes to the first zone listing its code, and items no zone lists are
            // dropped. A zone's list is created with its first item, so a zone with no items keeps
            // a null list.
            RegionZone regionZone = regions.getRegionZoneByCode(regionItem.getCode());
            if (regionZone != null) {
                if (regionZone.getRegions() == null) {
                    regionZone.setRegions(new ArrayList<RegionItem>());
                }
                regionZone.getRegions().add(regionItem);
            }
        }

        return regions;
    }

    private static Regions parserYYB(String yyb) {
        String[] yybArray = splitItem(yyb);
        Regions regions = new Regions();
        regions.setTotalNum(Util.getSafeInteger(yybArray[1].trim()));
        return regions;
    }

    /**
     * Code and name may come in either order, but both end at ZYYB, whose value runs to the
     * block's end. For a block "ZCODE1=A ZNAME1=N ZYYB1=001,002", this gives code A, name N and
     * item codes 001 and 002. If ZYYB has no value, regionCodes stays null and the zone matches no
     * item.
     */
    private static RegionZone parserZone(String zone) {
        int indexOfZCode = zone.indexOf(ZCODE_TAG);
        int indexOfZName = zone.indexOf(ZNAME_TAG);
        String code = null;
        String name = null;
        if (indexOfZCode < indexOfZName) {
            code = zone.substring(indexOfZCode, indexOfZName);
            name = zone.substring(indexOfZName, zone.indexOf(ZYYB_TAG));
        } else {
            name = zone.substring(indexOfZName, indexOfZCode);
            code = zone.substring(indexOfZCode, zone.indexOf(ZYYB_TAG));
        }
        String yyb = zone.substring(zone.indexOf(ZYYB_TAG), zone.length());
        RegionZone regionZone = new RegionZone();
        regionZone.setCode(splitItem(code)[1].trim());
        regionZone.setName(splitItem(name)[1].trim());
        String[] yybs = splitItem(yyb);
        if (yybs.length > 1) {
            regionZone.setRegionCodes(yybs[1].trim().split(","));
        }

        return regionZone;
    }

    /**
     * String.split drops trailing empty strings, so "key=" returns one element; callers that check
     * the length then fall back to an empty value.
     */
    private static String[] splitItem(String str) {
        return str.split("=");
    }
}

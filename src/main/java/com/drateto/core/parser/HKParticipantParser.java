/*
 * Builds a map from participant id to the second field of its row, in one static call. Rows and
 * fields are split on the ChartSeparators constants. A row's first field may hold several ids
 * joined by "_", and each of them maps to the same value.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.response.HKParticipantResponse;

import java.util.Hashtable;

public class HKParticipantParser {

    private static final String[] fieldNames = new String[]{
            "id",
            "corporation"
    };

    public static HKParticipantResponse parseParticipants(String result) {
        HKParticipantResponse response = new HKParticipantResponse();
        try {
            if (!TextUtils.isEmpty(result)) {
                // The map is created only for non-empty input, so an empty result leaves it
                // unassigned.
                response.HkParticipantItems = new Hashtable<>();
                String[] split1 = result.split(ChartSeparators.ROW_SEPARATOR);
                for (int i = 0; i < split1.length; i++) {
                    // Field 0 is the id list and field 1 is the value; any later fields are
                    // ignored.
                    String[] split2 = split1[i].split(ChartSeparators.FIELD_SEPARATOR);
                    if (split2 == null || split2.length == 0) {
                        continue;
                    }
                    String[] idArray = split2[0].split("_");
                    if (idArray == null || idArray.length == 0) {
                        continue;
                    }
                    // A later row with the same id replaces the earlier value. A row with no
                    // second field throws once per id; each throw is logged and only skips that
                    // id.
                    for (String id : idArray) {
                        try {
                            response.HkParticipantItems.put(id, split2[1]);
                        } catch (Exception e) {
                            L.printStackTrace(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }


}

/*
 * Keeps one process-wide HKParticipantResponse in a static field, replaced directly through the
 * setter or by parsing a raw string with HKParticipantParser; the getter returns whatever was
 * stored last, or null before either runs.
 */
package com.drateto.core;

import com.drateto.core.parser.HKParticipantParser;
import com.drateto.core.response.HKParticipantResponse;

public class ParticipantHolder {
    private static HKParticipantResponse participantResponse;

    public static HKParticipantResponse getParticipantResponse() {
        return participantResponse;
    }

    public static void setParticipantResponse(HKParticipantResponse newParticipantResponse) {
        participantResponse = newParticipantResponse;
    }

    public static void loadParticipantResponse(String data) {
        participantResponse = HKParticipantParser.parseParticipants(data);
    }
}

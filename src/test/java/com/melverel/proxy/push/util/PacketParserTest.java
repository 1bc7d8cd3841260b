/*
 * Feeds PacketParser raw chunks and checks that its listener gets each payload whole and in order.
 * Each packet is a six-character space-padded length field followed by the payload.
 */
package com.melverel.proxy.push.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketParserTest {

    @Test
    public void framesPacketsAcrossAndWithinLines() {
        PacketParser parser = new PacketParser();
        List<String> packets = new ArrayList<>();
        parser.setListener(packets::add);
        String count = "[{\"mt\":\"n\",\"t\":\"dy\",\"p\":[{\"t\":902011,\"num\":3}]}]";

        // a heartbeat, then two packets on one line, then one split over three lines (inside the header too)
        parser.parse("     2[]");
        parser.parse("    1c" + count + "     2[]");
        // The six-character field of the last packet is split three and three across two chunks.
        parser.parse("   ");
        parser.parse(" 1c" + count.substring(0, 10));
        parser.parse(count.substring(10));

        assertEquals(Arrays.asList("[]", count, "[]", count), packets);
    }
}

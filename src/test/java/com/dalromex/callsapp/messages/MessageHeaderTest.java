package com.dalromex.callsapp.messages;

import static org.junit.Assert.assertEquals;

import com.jalvatra.messaging.ChatContact;

import org.junit.Test;

/** Text a user types to look like the header that a message's confirmation id travels in stays text. */
public class MessageHeaderTest {

    @Test
    public void typedHeaderIsNoConfirmationIdAndStaysInTheBody() {
        String typed = TildeEscaper.escape("~[ID:x]hi");
        assertEquals("", ChatContact.extractConfirmationId(typed));
        assertEquals(typed, ChatContact.extractBody(typed));
        assertEquals("~[ID:x]hi", TildeEscaper.unescape(ChatContact.extractBody(ChatContact.buildHeader("") + typed)));
    }
}

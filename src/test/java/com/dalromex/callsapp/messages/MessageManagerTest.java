package com.dalromex.callsapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalromex.callsapp.DatabaseHelper;
import com.jalvatra.messaging.ChatContact;
import com.jalvatra.messaging.MessageThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageManagerTest {
    private MessageManager store;

    @Before
    public void setUp() {
        DatabaseHelper.open(RuntimeEnvironment.getApplication());
        store = new MessageManager();
    }

    @After
    public void tearDown() {
        DatabaseHelper.closeDatabase();
    }

    private ChatContact send(String address, String text, long seconds) {
        ChatContact m = NewMessage.createPending(0, address, "int48123", text, new Date(seconds * 1000), -1,
                ChatContact.buildHeader(""));
        m.setSent(false);
        return store.addMessage(m, true);
    }

    private ChatContact stored(String address, int index) {
        return (ChatContact) store.getMessagesByAddress(0, address).get(index);
    }

    @Test
    public void headerCarriesTheIdThatTheReceiverConfirms() {
        String header = ChatContact.buildHeader("");
        String id = ChatContact.extractConfirmationId(header + "hi ~~ there");
        assertFalse(id.isEmpty());
        assertEquals(header, ChatContact.formatHeader(id));
        assertEquals("hi ~~ there", ChatContact.extractBody(header + "hi ~~ there"));
        assertFalse(id.equals(ChatContact.extractConfirmationId(ChatContact.buildHeader("") + "hi")));

        String typed = TildeEscaper.escape("~[ID:x]hi");
        assertEquals("", ChatContact.extractConfirmationId(typed));
        assertEquals(typed, ChatContact.extractBody(typed));
        assertEquals("", ChatContact.formatHeader(""));
    }

    @Test
    public void outgoingMessageIsPendingUntilTheServerAnswersThenDelivered() {
        ChatContact ok = send("alice", "hello", 10);
        ChatContact refused = send("alice", "again", 20);
        assertEquals(1, ok.getDirection());
        assertTrue(store.isPending(ok));
        assertEquals(0, stored("alice", 0).getStatus());
        assertFalse(stored("alice", 0).isSent());

        store.confirmMessage(ok.getConfirmationId(), true);
        store.confirmMessage(refused.getConfirmationId(), false);
        assertFalse(store.isPending(ok));
        assertTrue(stored("alice", 0).isSent());
        assertFalse(stored("alice", 0).isDelivered());
        assertEquals(-1, stored("alice", 1).getStatus());

        String reply = String.format("~[CONF:%s]", ok.getConfirmationId());
        store.confirmDelivery(reply.substring("~[CONF:".length(), reply.length() - 1));
        assertTrue(stored("alice", 0).isDelivered());
        assertEquals(ok.getConfirmationId(), stored("alice", 0).getConfirmationId());
    }

    @Test
    public void threadKeepsOneAddressOldestFirstAndTellsUnread() {
        store.addMessage(NewMessage.create("alice", "int48123", "first", new Date(10000), -1), false);
        send("alice", "second", 20);
        store.addMessage(NewMessage.create("alice", "int48123", "third", new Date(30000), -1), false);
        store.addMessage(NewMessage.create("bob", "int49555", "other", new Date(15000), -1), false);

        Vector threads = store.getThreads(0);
        assertEquals(2, threads.size());
        MessageThread alice = (MessageThread) threads.get(0);
        if (!"alice".equals(alice.getAddress())) {
            alice = (MessageThread) threads.get(1);
        }
        assertEquals("alice", alice.getAddress());
        assertEquals(3, alice.getMessageCount());
        assertEquals("third", alice.getLastMessage().getText());
        assertEquals(0, alice.getLastMessage().getDirection());
        assertTrue(alice.hasUnread());

        for (Object o : store.getMessagesByAddress(0, "sip:alice")) {
            ChatContact m = (ChatContact) o;
            if (m.getDirection() == 0 && !m.isRead()) {
                m.markRead();
                store.updateMessage(m);
            }
        }
        MessageThread read = (MessageThread) store.getThreads(0).get(threads.indexOf(alice));
        assertFalse(read.hasUnread());
        assertEquals(3, read.getMessageCount());
    }
}

package com.dalromex.callsapp.callslog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class CallLogEntryTest {
    @Test
    public void mergedEntryKeepsTheIdOfEachCallFoldedIntoIt() {
        CallLogEntry entry = new CallLogEntry();
        entry.setId(7);
        entry.incrementCount();
        entry.setId(entry.getId());
        entry.incrementCount();
        entry.setId(5);
        assertEquals(5, entry.getId());
        assertEquals(2, entry.getCount());
        assertEquals(Arrays.asList(7L, 5L), entry.getCallIds());
    }
}

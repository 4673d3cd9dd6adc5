package com.dalromex.callsapp.features.checkrate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RateResultTest {

    @Test
    public void readsTheRatesOfAnAnswerAndNoneOfAFailedOne() {
        RateResult result = new RateResult("4812345678", "{\"r\":\"0.02\",\"sr\":\"0.05\",\"t\":\"95 min\"}");
        assertEquals("4812345678", result.number);
        assertEquals("0.02", result.rate);
        assertEquals("0.05", result.resellerRate);
        assertEquals("95 min", result.extra);

        assertEquals("", new RateResult("48", "{\"r\":\"0.10\"}").resellerRate);
        for (String failed : new String[] { null, "", "500", "<html></html>" }) {
            RateResult none = new RateResult("48", failed);
            assertEquals("48", none.number);
            assertEquals("", none.rate);
            assertEquals("", none.extra);
        }
    }
}

package com.dalromex.callsapp.features.attachment;

import static com.dalromex.callsapp.features.attachment.AttachmentUtils.buildMessage;
import static com.dalromex.callsapp.features.attachment.AttachmentUtils.getExtension;
import static com.dalromex.callsapp.features.attachment.AttachmentUtils.getId;
import static com.dalromex.callsapp.features.attachment.AttachmentUtils.typeOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalromex.callsapp.messages.TildeEscaper;

import org.junit.Test;

public class AttachmentUtilsTest {

    @Test
    public void sentFileIsNamedByItsTimeAndItsTagLeadsBackToIt() {
        String name = AttachmentUtils.newFileName();
        long now = Long.parseLong(AttachmentUtils.getTimestamp("/sdcard/Vippie/attachments/" + name + ".jpg"));
        String tag = buildMessage(now, 0, ".jpg");
        assertEquals(0, typeOf(tag));
        assertEquals(name + ".jpg", getId(tag) + getExtension(tag));

        String received = "~[ID:abc]" + buildMessage(77, 1, ".mp4");
        assertEquals(1, typeOf(received));
        assertEquals(Long.valueOf(77), getId(received));
        assertEquals(2, typeOf(buildMessage(8, 2, ".3gp")));
    }

    @Test
    public void typedTextAndOtherTagsArePlainText() {
        String typed = TildeEscaper.escape(buildMessage(5, 0, ".jpg"));
        assertEquals(-1, typeOf(typed));
        assertNull(getId(typed));
        assertEquals("", getExtension(typed));
        assertEquals(-1, typeOf("hello"));
        assertEquals(-1, typeOf(null));
        assertEquals(-1, typeOf("~[ATT:7:5.jpg]"));
        assertEquals(-1, typeOf("~[ATT:0:5.jpg/../../data]"));
    }
}

package com.dalromex.callsapp;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Host configuration (robolectric.properties): the device's microphone. Robolectric's recorder
 * writes no file; this one, when it stops, writes what it heard, silence, to the output file the
 * app set, in the format the app asks for (a 3GPP file of AMR-NB frames): one frame each 20 ms
 * recorded.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    /** An AMR-NB frame of silence: the 4.75 kbit/s mode's header, then its 95 bits all zero. */
    private static final byte[] SILENCE = { 0x04, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private long started;

    @Override
    @Implementation
    protected void start() {
        super.start();
        started = SystemClock.elapsedRealtime();
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        if (getOutputFormat() != MediaRecorder.OutputFormat.THREE_GPP || getAudioEncoder() != MediaRecorder.AudioEncoder.AMR_NB) {
            throw new IllegalStateException("The host's microphone records 3GPP AMR-NB only");
        }
        int frames = (int) Math.max(1, (SystemClock.elapsedRealtime() - started) / 20);
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(threeGpp(frames));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** An ISO base media file: the file type, the frames (8000 Hz, 160 samples each), and their index. */
    private static byte[] threeGpp(int frames) throws IOException {
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            audio.write(SILENCE);
        }
        int[] identity = { 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000 };
        byte[] ftyp = box("ftyp", "3gp4", 0, "isom", "3gp4");
        byte[] mdat = box("mdat", audio.toByteArray());
        int millis = frames * 20;
        byte[] mvhd = box("mvhd", 0, 0, 0, 1000, millis, 0x10000, (short) 0x100, (short) 0, 0, 0, identity, new int[6], 2);
        byte[] tkhd = box("tkhd", 7, 0, 0, 1, 0, millis, 0, 0, (short) 0, (short) 0, (short) 0x100, (short) 0, identity, 0, 0);
        byte[] mdhd = box("mdhd", 0, 0, 0, 8000, frames * 160, (short) 0x55C4, (short) 0);
        byte[] hdlr = box("hdlr", 0, 0, "soun", 0, 0, 0, "Sound\0");
        byte[] damr = box("damr", "host", (byte) 0, (short) 0x81FF, (byte) 0, (byte) 1);
        byte[] samr = box("samr", new byte[6], (short) 1, 0, 0, (short) 2, (short) 16, 0, 8000 << 16, damr);
        byte[] stbl = box("stbl", box("stsd", 0, 1, samr), box("stts", 0, 1, frames, 160), box("stsc", 0, 1, 1, frames, 1),
                box("stsz", 0, SILENCE.length, frames), box("stco", 0, 1, ftyp.length + 8));
        byte[] dinf = box("dinf", box("dref", 0, 1, box("url ", 1)));
        byte[] minf = box("minf", box("smhd", 0, 0), dinf, stbl);
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(ftyp);
        file.write(mdat);
        file.write(moov);
        return file.toByteArray();
    }

    /** A box of the type: its size, its type, then each field big-endian, in the order given. */
    private static byte[] box(String type, Object... fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeBytes(type);
        for (Object field : fields) {
            if (field instanceof Integer) {
                out.writeInt((Integer) field);
            } else if (field instanceof Short) {
                out.writeShort((Short) field);
            } else if (field instanceof Byte) {
                out.writeByte((Byte) field);
            } else if (field instanceof String) {
                out.writeBytes((String) field);
            } else if (field instanceof int[]) {
                for (int value : (int[]) field) {
                    out.writeInt(value);
                }
            } else {
                out.write((byte[]) field);
            }
        }
        byte[] box = bytes.toByteArray();
        int size = box.length;
        box[0] = (byte) (size >>> 24);
        box[1] = (byte) (size >>> 16);
        box[2] = (byte) (size >>> 8);
        box[3] = (byte) size;
        return box;
    }
}

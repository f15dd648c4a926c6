package com.elraro.user.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MemberParamsTest {

    private static byte[] write(MemberParams params) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(params);
        }
        return bytes.toByteArray();
    }

    /** Plain values read back; bytes holding a class outside them (here a File) read as empty. */
    @Test
    public void onlyPlainValuesAreRead() throws Exception {
        MemberParams plain = new MemberParams();
        plain.add("name", "tv");
        plain.add("count", 3);
        MemberParams read = new MemberParams(write(plain));
        assertEquals("tv", read.get("name"));
        assertEquals(3, read.get("count"));

        MemberParams other = new MemberParams();
        other.add("file", new File("a"));
        assertTrue(new MemberParams(write(other)).params.isEmpty());
    }
}

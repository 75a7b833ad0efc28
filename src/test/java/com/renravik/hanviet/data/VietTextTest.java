package com.renravik.hanviet.data;

import static org.junit.Assert.*;

import org.junit.Test;

public class VietTextTest {
    @Test
    public void visciiToUnicode() {
        assertEquals("ẲĐỮ ạ a", VietText.strVIStoUNI("\u0002\u00d0\u00ff \u00d5 a"));
    }

    @Test
    public void viqrToVisciiAndBack() {
        String vis = VietText.strToOrgVIS("Ngu+o+`i Vie^.t, dda^'t nu+o+'c\\. A(? Y. a(n \\\\");
        for (char c : vis.toCharArray())
            assertTrue(c < 256);
        assertEquals("Người Việt, đất nước. Ẳ Ỵ ăn \\", VietText.strVIStoUNI(vis));
    }
}

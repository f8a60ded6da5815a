/*
 * Tests assorted helpers: DialogUtil's phone and login dialogs, ImgUtils saving a bitmap as JPEG,
 * MD5Helper, Parcelable round trips and FileProvider path mapping. It also tests
 * DataBinderMapper's tag checks, CommonRequest.updateCart, and a fragment's openActivity building
 * extras from key/value arguments. positive taps the latest dialog's positive button, idles the
 * looper, and returns the intent that was started.
 */
package com.cydemex.partner.utils;

import android.content.Intent;
import android.databinding.*;
import android.graphics.Bitmap;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.*;

import com.cydemex.partner.*;
import com.cydemex.partner.activity.*;
import com.cydemex.partner.beans.*;
import com.cydemex.partner.fragment.StatisticFragment;
import com.steven.baselibrary.utils.Preferences;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

public class HelpersTest extends AppCase {
    private static Intent positive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return nextIntent();
    }

    @Test
    public void telAndLoginDialogs() {
        LoginActivity a = start(LoginActivity.class);
        DialogUtil.showTelDialog(a);
        // With no service phone number set, only a toast appears and no dialog is shown.
        assertEquals("客服电话暂未设置", toast());
        Preferences.setServiceTel("400");
        DialogUtil.showTelDialog(a);
        Intent dial = positive();
        // The dial intent carries the number as a tel: URI.
        assertEquals(Intent.ACTION_DIAL + " tel:400", dial.getAction() + " " + dial.getDataString());
        DialogUtil.showLoginDialog(a);
        assertEquals(LoginActivity.class.getName(), positive().getComponent().getClassName());
    }

    @Test
    public void imageDigestParcelsAndFileProvider() throws IOException {
        File dir = Environment.getExternalStorageDirectory();
        assertTrue(ImgUtils.saveImageToGallery(getApplication(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // Reads the first file in the save folder, which relies on it holding this one image.
        byte[] jpeg = Files.readAllBytes(new File(dir, "lx18d").listFiles()[0].toPath());
        // The first two bytes are joined big-endian, each masked with 0xFF to avoid sign
        // extension; 0xFFD8 is the JPEG start-of-image marker.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        // This is the MD5 of "abc", in lower-case hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Helper.getInstance().convertToMD5("abc"));
        MessageBean m = new MessageBean("1", null, "1", null, null, "order", "1001", "t", null, null);
        OperatorBean o = new OperatorBean("2", "m", null);
        Parcel p = Parcel.obtain();
        m.writeToParcel(p, 0);
        o.writeToParcel(p, 0);
        // Both beans share one parcel, so after rewinding they must be read back in the order they
        // were written.
        p.setDataPosition(0);
        assertEquals(m, MessageBean.CREATOR.createFromParcel(p));
        assertEquals(o, OperatorBean.CREATOR.createFromParcel(p));
        // The Download path under external storage maps to the provider's beta_external_path name.
        assertEquals("content://com.cydemex.partner.fileProvider/beta_external_path/a.apk", FileProvider.getUriForFile(
                getApplication(), "com.cydemex.partner.fileProvider", new File(dir, "Download/a.apk")).toString());
    }

    @Test
    public void dataBinderMapperChecksTags() {
        DataBinderMapper mapper = new DataBinderMapper();
        View row = LayoutInflater.from(getApplication()).inflate(R.layout.item_simple_text_layout, null);
        // A layout id that does not match the view's tag throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, row, R.layout.item_order_layout));
        assertNotNull(DataBindingUtil.bind(row));
        row.setTag(null);
        // With the tag removed, the exception class must be exactly RuntimeException, not a
        // subclass.
        assertEquals(RuntimeException.class, assertThrows(RuntimeException.class,
                () -> mapper.getDataBinder(null, row, R.layout.item_simple_text_layout)).getClass());
        // Binding id 2 maps to "name".
        assertEquals("name", mapper.convertBrIdToString(2));
    }

    @Test
    public void updateCartAndFragmentOpenActivityExtras() {
        login();
        MainActivity main = start(MainActivity.class);
        StatisticFragment f = null;
        for (Fragment g : main.getSupportFragmentManager().getFragments())
            if (g instanceof StatisticFragment) f = (StatisticFragment) g;
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Output is captured as in PasswordTest, so the server's cart log line can be read; it is
        // restored in finally.
        System.setOut(new PrintStream(log, true));
        try {
            // Quantities 2 and 3 for item 1, sent through the activity and the fragment overloads,
            // combine to 5 in operator 1's cart.
            CommonRequest.updateCart(main, "1", "2", null);
            CommonRequest.updateCart(f, "1", "3");
            waitFor(() -> log.toString().contains("cart of operator 1: {1=5}"));
        } finally {
            System.setOut(out);
        }
        // A quantity of "0" is rejected with a toast.
        CommonRequest.updateCart(main, "1", "0", null);
        waitFor(() -> "添加失败：商品数量不正确".equals(toast()));
        while (nextIntent() != null) ; // login's permission request
        // Arguments alternate key and value; the long under "l" does not appear in the bundle
        // checked below.
        f.openActivity(SignedListActivity.class, "b", true, "i", 5, "l", 5L, "p", new OperatorBean("1", null, "张三"), "s", "x");
        assertEquals("Bundle[{b=true, i=5, p=OperatorBean(id=1, mobile=null, realname=张三), s=x}]", nextIntent().getExtras().toString());
        // A key that is not a string gives a toast and starts nothing.
        f.openActivity(SignedListActivity.class, 1, "x");
        assertEquals("参数key类型不对", toast());
        assertNull(nextIntent());
        // An odd argument count gives a toast, yet an intent is still started, with no extras.
        f.openActivity(SignedListActivity.class, "s");
        assertEquals("参数格式为key,value", toast());
        assertNull(nextIntent().getExtras());
    }
}

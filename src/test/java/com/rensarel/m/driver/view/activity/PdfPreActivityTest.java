package com.rensarel.m.driver.view.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.rensarel.m.driver.AppRun;
import com.rensarel.m.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PdfPreActivityTest {

    @Test
    public void showsTheContractImageFromTheFileHost() throws Exception {
        Activity contract = AppRun.launch(PdfPreActivity.class, new Intent()
                .putExtra("link", uploadImage()).putExtra("title", "电子运输合同").putExtra("id", "1"));
        assertTrue(AppRun.screen(contract).contains("电子运输合同"));
        ImageView image = contract.findViewById(R.id.iv_pdf_image);
        AppRun.await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 12);
    }

    /** Puts a 12 x 12 PNG on the stand-in's file host and returns its address. */
    private static String uploadImage() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://files.example/fss/service/saveFile").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=png");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("--png\r\nContent-Disposition: form-data; name=\"file\"; filename=\"contract.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(UTF_8));
            ImageIO.write(new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB), "png", out);
            out.write("\r\n--png--\r\n".getBytes(UTF_8));
        }
        Matcher url = Pattern.compile("\"url\":\"([^\"]+)\"").matcher(new String(post.getInputStream().readAllBytes(), UTF_8));
        assertTrue(url.find());
        return url.group(1);
    }
}

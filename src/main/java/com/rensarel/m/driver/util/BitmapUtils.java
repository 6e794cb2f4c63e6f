/*
 * Shrinks images to JPEG files. compressImageFile chooses the route: COMPRESS_LITTLE decodes with
 * a sample size aimed at 480×800 and then lowers JPEG quality until the data is at most 100 KB.
 * COMPRESS_NORMAL decodes at full size and lowers quality toward 600 KB. COMPRESS_NONE or any
 * other value writes nothing. compressPicture separately rescales so the longer side is 1024
 * pixels, and saveImage writes a PNG.
 */
package com.rensarel.m.driver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.velrevex.app.lib.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
 public static final int COMPRESS_LITTLE = 1;
 public static final int COMPRESS_NORMAL = 2;
 public static final int COMPRESS_NONE = 3;


 /**
  * Takes ownership of bmp: it is recycled in the finally block, so callers must not draw it
  * afterwards. An empty JPEG encoding returns early, writing nothing and leaving bmp unrecycled.
  */
 public static void compressBmpToFile(Bitmap bmp, File file) {
  ByteArrayOutputStream baos = new ByteArrayOutputStream();
  int options = 100;
  bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
   LogUtil.d("BitmapUtils","1compressBmpToFile->options="+options+",baos.lenght="+  baos.toByteArray().length);
  if (baos.toByteArray().length==0){
   return;
  }
  // length/1024 is whole KB, so the loop runs while the data is at least 101×1024 = 103,424 bytes.
  // Quality steps through 90, 80, … 0, and the next step gives -10, which is set back to 90.
  while (baos.toByteArray().length / 1024 > 100) {
   // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
   baos.reset();// 重置baos即清空baos
   options -= 10;// 每次都减少10
   LogUtil.d("BitmapUtils","compressBmpToFile->options="+options+",baos.lenght="+  baos.toByteArray().length);
   if (options < 0 || options > 100) {
    options = 90;
   }
   // 这里压缩options%，把压缩后的数据存放到baos中
   bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
  }

  // 把压缩后的数据写入文件

  FileOutputStream fos = null;
  try {
   fos = new FileOutputStream(file);
   fos.write(baos.toByteArray());
   fos.flush();
   fos.close();
  } catch (Exception e) {
   e.printStackTrace();
  }finally {
   if (fos != null) {
    try {
     fos.close();
    } catch (IOException e) {
     e.printStackTrace();
    }
   }
   if(bmp != null && !bmp.isRecycled()){
    bmp.recycle();
   }
   System.gc();
  }
 }

 /**
 * 按宽480、高800计算采样率解码图片
 */
 private static Bitmap compressImageFromFile(String srcPath) {
  if (TextUtils.isEmpty(srcPath)) {
   return null;
  }
  BitmapFactory.Options newOpts = new BitmapFactory.Options();
  newOpts.inJustDecodeBounds = true;
  // Bounds-only decode fills outWidth and outHeight without allocating pixels. The second decode
  // below uses the computed sample size.
  BitmapFactory.decodeFile(srcPath, newOpts);
  newOpts.inJustDecodeBounds = false;

  float hh = 800f;// 这里设置高度为800f
  float ww = 480f;// 这里设置宽度为480f
  int be = 1;// be=1表示不缩放
  // Example: 3000×2000 is wider than 480, so be = (int)(3000/480) = 6, and 2000×4000 gives
  // (int)(4000/800) = 5. A square image matches neither branch and stays at 1. The decoder rounds
  // inSampleSize down to a power of two, so 6 decodes as 4.
  if (newOpts.outWidth > newOpts.outHeight && newOpts.outWidth > ww) {//如果宽大于高，根据宽度固定大小缩放
   be = (int) (newOpts.outWidth / ww);
  } else if (newOpts.outWidth < newOpts.outHeight && newOpts.outHeight > hh) {//如果高大于宽，根据高度固定大小缩放
   be = (int) (newOpts.outHeight / hh);
  }
  if (be <= 0){
   be = 1;
  }

  newOpts.inSampleSize = be;// 设置缩放比例

  newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
  newOpts.inPurgeable = true;
  newOpts.inInputShareable = true;

  Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
  return bitmap;
 }


 public static void compressPicture(String srcPath,String desPath)
 {
  BitmapFactory.Options opts = new BitmapFactory.Options();
  opts.inJustDecodeBounds = true;
  BitmapFactory.decodeFile(srcPath,opts);
  opts.inJustDecodeBounds = false;
  float w = opts.outWidth;
  float h = opts.outHeight;
  float size = 0;
  // Example: 4000×3000 gives size = 4000/1024 ≈ 3.906 and inSampleSize = 3. The scaled output is
  // 4000/3.906 = 1024 by 3000/3.906 = 768.
  if(w > h && w >1024)
  {
   size = w / 1024;
  }
  else if(w < h && h > 1024)
  {
   size = h /1024;
  }
  if(size <= 0) size = 1;
  opts.inSampleSize = (int)size;
  Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath,opts) ;
  int newWidth = (int) (w / size);
  int newHeight= (int) (h/size);
  if (bitmap1 != null) {
   bitmap1 = Bitmap.createScaledBitmap(bitmap1,newWidth,newHeight,true);
  }
  FileOutputStream fos = null;
  try {
   // The output file is opened even when decoding failed, so desPath then holds an empty file.
   fos = new FileOutputStream(desPath);
   if(bitmap1!=null)
   {
    bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fos);
   }
  } catch (FileNotFoundException e) {
   e.printStackTrace();
  } finally {
   if (fos != null) {
    try {
     fos.close();
    } catch (IOException e) {
     e.printStackTrace();
    }
   }
  }
 }
 public static Bitmap compressImage(String pathName, File file) {

  Bitmap bitmap = BitmapFactory.decodeFile(pathName);
  if (bitmap == null) {
   return null;
  }

  ByteArrayOutputStream baos = new ByteArrayOutputStream();
  int options = 100;

  bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

  // Each pass uses the quality value from before the decrement, so passes run at 100, 90, … 0. The
  // loop ends once options reaches -10, even if the data is still above 600 KB.
  while (baos.toByteArray().length / 1024 > 600 && options >= 0) { // 循环判断如果压缩后图片是否大于600kb,大于继续压缩
   baos.reset();// 重置baos即清空baos
   bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
   options -= 10;// 每次都减少10
  }

  // 把压缩后的数据baos存放到ByteArrayInputStream中
  ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
  // The returned bitmap is decoded from the compressed bytes and belongs to the caller. The
  // full-size source is recycled in the finally block.
  Bitmap resultBitmap = BitmapFactory.decodeStream(isBm, null, null);

  FileOutputStream fos = null;
  try {
   fos = new FileOutputStream(file);
   fos.write(baos.toByteArray());
   fos.flush();
   fos.close();
  } catch (Exception e) {
   e.printStackTrace();
  }finally {
   if (fos != null) {
    try {
     fos.close();
    } catch (IOException e) {
     e.printStackTrace();
    }
   }
   if(bitmap != null && !bitmap.isRecycled()){
    bitmap.recycle();
   }
  }
  return resultBitmap;
 }

 public static void compressImageFile(String filePath, File outFile, int compressType){
  Bitmap compressedBitmap;
  if (compressType == COMPRESS_LITTLE){
   compressedBitmap = compressImageFromFile(filePath);
   if (compressedBitmap != null){
    compressBmpToFile(compressedBitmap, outFile);
   }
  } else if (compressType == COMPRESS_NORMAL){
   compressImage(filePath, outFile);
  }
 }

 public static void saveImage(String path, Bitmap bitmap) {
  BufferedOutputStream bos = null;
  try {
   File file2 = new File(path);
   bos = new BufferedOutputStream(new FileOutputStream(file2));
   // PNG是无损压缩的一种编码格式,可以实现透明背景.
   bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
   bos.flush();
   bos.close();
  } catch (FileNotFoundException e) {
   e.printStackTrace();
  } catch (IOException e) {
   e.printStackTrace();
  } finally {
   if (bos != null) {
    try {
     bos.close();
    } catch (IOException e) {
     e.printStackTrace();
    }
   }
  }
 }
}

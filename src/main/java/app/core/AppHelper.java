/*
 * Groups several unrelated helpers behind one shared instance: a Data Matrix barcode writer, a
 * Glide encoder that writes a GIF's raw bytes to a file, JSON storage of conversation and global
 * background templates under the app's files directory, a device id lookup and a Bundle reader for
 * versioned parcels. The barcode path starts with mode encoders that turn the text into codewords.
 * It then pads them to the chosen symbol's capacity and appends error correction codewords.
 * Finally it places the bits diagonally, wraps each data region in alignment lines and scales the
 * result into a BitMatrix. Each template save writes the same path its matching load reads.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.versionedparcelable.ParcelImpl;

import com.bumptech.glide.load.EncodeStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.welvelix.message.R;
import com.welvelix.message.common.model.ConversationTemplateBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;

import analytics.AnalyticsIdStore;
import app.util.AppUtils;
import com.google.zxing.Dimension;
import barcode.EncodeHints;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import kotlin.jvm.internal.Intrinsics;
import datamatrix.AsciiEncoder;
import datamatrix.Base256Encoder;
import datamatrix.EdifactEncoder;
import datamatrix.Encoder;
import datamatrix.EncoderContext;
import datamatrix.ErrorCorrection;
import datamatrix.MatrixPlacer;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import app.util.TextEncoder;
import app.util.X12Encoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import image.ImageOptions;
import lifecycle.ActivityAware;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import androidx.versionedparcelable.VersionedParcelable;
import com.google.zxing.Writer;

public class AppHelper implements Writer, ResourceEncoder, ActivityAware, EncodeHints, ImageOptions {
    public static final int[] ASPECT_RATIO_ATTRS = {R.attr.arfl_ratioHeight, R.attr.arfl_ratioWidth,
            R.attr.tw__frame_layout_aspect_ratio, R.attr.tw__frame_layout_dimension_to_adjust};
    public static final int[] emptyIntArray = {};
    /**
     * Shared instance; the class has no instance fields, so one object serves every interface it
     * implements.
     */
    public static final AppHelper INSTANCE = new AppHelper();

   /**
    * Returns the id from AnalyticsIdStore when one is present. Otherwise it checks again under the
    * class lock before generating anything, so two threads that both saw no id do not both go on
    * to create one here.
    */
   public static String getDeviceId(Context context) {
      String deviceId = AnalyticsIdStore.getStoredId(context);
      if (TextUtils.isEmpty(deviceId)) {
         synchronized(AppHelper.class) {
            deviceId = AnalyticsIdStore.getStoredId(context);
            if (TextUtils.isEmpty(deviceId)) {
               // A new random UUID is saved as "dcid" in the private "dc_analysis" preferences
               // with an asynchronous apply; it is returned even when no editor could be obtained
               // and nothing was saved.
               deviceId = UUID.randomUUID().toString();
               SharedPreferences sas = context.getSharedPreferences("dc_analysis", 0);
               SharedPreferences.Editor edit;
               if (sas == null) {
                  edit = null;
               } else {
                  edit = sas.edit();
               }

               if (edit != null) {
                  edit.putString("dcid", deviceId);
                  edit.apply();
               }
            }
         }
      }

      return deviceId;
   }

   /**
    * Unwraps a versioned parcelable stored as a nested Bundle under key. Returns null when the key
    * holds nothing or holds a non-Bundle value, when bundle is null, or when the inner entry is
    * not a ParcelImpl. The IllegalArgumentException thrown for that last case is caught by the
    * same RuntimeException handler.
    */
   public static VersionedParcelable getParcelableValue(Bundle bundle, String key) {
      VersionedParcelable parcelableValue = null;

      try {
         Bundle innerBundle = (Bundle)bundle.getParcelable(key);
         if (innerBundle == null) {
            return null;
         } else {
            // Sets this class's loader on the inner Bundle before reading it, so the inner entry
            // is unparceled with a loader that can see the app's classes.
            innerBundle.setClassLoader(AppHelper.class.getClassLoader());
            Parcelable parcel = innerBundle.getParcelable("");
            if (parcel instanceof ParcelImpl) {
               parcelableValue = ((ParcelImpl) parcel).getVersionedParcel();
               return parcelableValue;
            } else {
               throw new IllegalArgumentException("Invalid parcel");
            }
         }
      } catch (RuntimeException e) {
         return null;
      }
   }

   /**
    * Delegates with no hints, so the shape is unrestricted and no minimum or maximum size applies.
    */
   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
      return encode(contents, format, width, height, null);
   }

   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
      // Checks run in this order: non-empty text, then DATA_MATRIX format only, then non-negative
      // width and height. A width or height of zero passes and yields a matrix at the symbol's
      // natural size.
      if (contents.isEmpty()) {
         throw new IllegalArgumentException("Found empty contents");
      } else if (format != BarcodeFormat.DATA_MATRIX) {
         throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
      } else if (width >= 0 && height >= 0) {
         Dimension minSize = null;
         Dimension maxSize = null;
         SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
         // Each hint is optional and a missing key keeps the default; a value of the wrong type
         // for its key throws ClassCastException.
         if (hints != null) {
            SymbolShapeHint requestedShape = (SymbolShapeHint)hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
               shape = requestedShape;
            }

            Dimension requestedMinSize = (Dimension)hints.get(EncodeHintType.MIN_SIZE);
            if (requestedMinSize != null) {
               minSize = requestedMinSize;
            }

            Dimension requestedMaxSize = (Dimension)hints.get(EncodeHintType.MAX_SIZE);
            if (requestedMaxSize != null) {
               maxSize = requestedMaxSize;
            }
         }

         // The index in this array is the mode number that newEncoding selects: 0 AsciiEncoder, 1
         // AppUtils, 2 TextEncoder, 3 X12Encoder, 4 EdifactEncoder, 5 Base256Encoder. Encoding
         // always starts in mode 0.
         Encoder[] encoders = new Encoder[]{new AsciiEncoder(), new AppUtils(), new TextEncoder(), new X12Encoder(), new EdifactEncoder(), new Base256Encoder()};
         EncoderContext context = new EncoderContext(contents);
         context.shape = shape;
         context.minSize = minSize;
         context.maxSize = maxSize;
         if (contents.startsWith("") && contents.endsWith("")) {
            context.codewords.append('ì');
            context.skipAtEnd = 2;
            context.pos += 7;
         } else if (contents.startsWith("") && contents.endsWith("")) {
            context.codewords.append('í');
            context.skipAtEnd = 2;
            context.pos += 7;
         }

         int oldEncoding = 0;
         // Each encoder consumes characters from the context and may ask for a switch by setting
         // newEncoding. The switch is taken and the request reset to -1, so a value of -1 means
         // the same encoder handles the next iteration.
         while (context.hasMoreCharacters()) {
            encoders[oldEncoding].encode(context);
            int newEncoding = context.newEncoding;
            if (newEncoding >= 0) {
               context.newEncoding = -1;
               oldEncoding = newEncoding;
            }
         }

         // available is counted before updateSymbolInfo picks a symbol. The extra 'þ' codeword is
         // added only when that symbol still has room and the last mode was 1, 2 or 3.
         int available = context.getCodewordCount();
         context.updateSymbolInfo();
         int dataCapacity = context.symbolInfo.getDataCapacity();
         if (available < dataCapacity && oldEncoding != 0 && oldEncoding != 5 && oldEncoding != 4) {
            context.codewords.append('þ');
         }

         StringBuilder codewords = context.codewords;
         if (codewords.length() < dataCapacity) {
            codewords.append('\u0081');
         }

         // Pseudo-random padding up to the symbol capacity
         while(codewords.length() < dataCapacity) {
            // Worked example: with 5 codewords already present, (6 * 149) % 253 = 135; adding 130
            // gives 265, which is above 254 and wraps to 11. Each filler therefore depends only on
            // its position.
            int pad = (codewords.length() + 1) * 149 % 253 + 1 + 129;
            if (pad > 254) {
               pad -= 254;
            }

            codewords.append((char)pad);
         }

         String codewordsString = context.codewords.toString();
         // Looks the symbol up again from the final length. After padding, that length must equal
         // the symbol's data capacity exactly, otherwise the method throws.
         SymbolInfo symbolInfo = SymbolInfo.lookup(codewordsString.length(), shape, minSize, maxSize, true);
         int[] table = ErrorCorrection.TABLE;
         int codewordCount = codewordsString.length();
         int symbolDataCapacity = symbolInfo.getDataCapacity();
         if (codewordCount != symbolDataCapacity) {
            throw new IllegalArgumentException("The number of codewords does not match the selected symbol");
         }

         // Append the error correction codewords, interleaved when the symbol uses several blocks
         StringBuilder withEcc = new StringBuilder(symbolDataCapacity + symbolInfo.getErrorCodewords());
         withEcc.append(codewordsString);
         int blockCount = symbolInfo.getInterleavedBlockCount();
         if (blockCount == 1) {
            withEcc.append(ErrorCorrection.createECCBlock(codewordsString, symbolInfo.getErrorCodewords()));
         } else {
            // Extends the builder to data plus error length with filler chars, so setCharAt can
            // write error codewords at any position in the tail.
            withEcc.setLength(withEcc.capacity());
            int[] dataSizes = new int[blockCount];
            int[] errorSizes = new int[blockCount];
            int[] startPos = new int[blockCount];
            int nextBlock;
            // SymbolInfo numbers interleaved blocks from 1, hence the nextBlock passed in.
            for (int block = 0; block < blockCount; block = nextBlock) {
               nextBlock = block + 1;
               dataSizes[block] = symbolInfo.getDataLengthForInterleavedBlock(nextBlock);
               errorSizes[block] = symbolInfo.getErrorLengthForInterleavedBlock(nextBlock);
               startPos[block] = 0;
               if (block > 0) {
                  startPos[block] = startPos[block - 1] + dataSizes[block];
               }
            }
            for (int block = 0; block < blockCount; block++) {
               StringBuilder blockData = new StringBuilder(dataSizes[block]);
               // Block b takes every blockCount-th data codeword starting at index b; with 2
               // blocks, block 0 gets indices 0, 2, 4, … and block 1 gets 1, 3, 5, ….
               for (int dataIndex = block; dataIndex < symbolInfo.getDataCapacity(); dataIndex += blockCount) {
                  blockData.append(codewordsString.charAt(dataIndex));
               }
               String blockEcc = ErrorCorrection.createECCBlock(blockData.toString(), errorSizes[block]);
               int eccIndex = block;
               int blockEccIndex = 0;
               // The block's error codewords are spread the same way after the data: its k-th one
               // lands at dataCapacity + b + k * blockCount.
               while (eccIndex < errorSizes[block] * blockCount) {
                  withEcc.setCharAt(symbolInfo.getDataCapacity() + eccIndex, blockEcc.charAt(blockEccIndex));
                  eccIndex += blockCount;
                  blockEccIndex++;
               }
            }
         }

         String ecc = withEcc.toString();
         // The placer spans only the data region; the solid and alternating border lines are added
         // later when the ByteMatrix is built.
         MatrixPlacer placement = new MatrixPlacer(ecc, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
         int col = 0;
         int pos = 0;
         // Placement starts at row 4, column 0 and moves in diagonal sweeps. pos counts the
         // codewords placed so far, and each codeword becomes eight modules.
         int row = 4;
         // Places the codewords diagonally, with the special corner cases
         while (true) {
            int cornerRow1 = placement.numRows;
            // Each corner case fires only at column 0 or 2 on a fixed row relative to numRows. It
            // places one codeword whose eight modules are split between the left or bottom edge
            // and the top or right edge. The numCols % 4 or % 8 tests pick the layout that fits
            // the region width.
            if (row == cornerRow1 && col == 0) {
               cornerRow1--;
               placement.module(cornerRow1, 0, pos, 1);
               placement.module(placement.numRows - 1, 1, pos, 2);
               placement.module(placement.numRows - 1, 2, pos, 3);
               placement.module(0, placement.numCols - 2, pos, 4);
               placement.module(0, placement.numCols - 1, pos, 5);
               placement.module(1, placement.numCols - 1, pos, 6);
               placement.module(2, placement.numCols - 1, pos, 7);
               placement.module(3, placement.numCols - 1, pos, 8);
               pos++;
            }
            int cornerRow2 = placement.numRows;
            if (row == cornerRow2 - 2 && col == 0 && placement.numCols % 4 != 0) {
               cornerRow2 -= 3;
               placement.module(cornerRow2, 0, pos, 1);
               placement.module(placement.numRows - 2, 0, pos, 2);
               placement.module(placement.numRows - 1, 0, pos, 3);
               placement.module(0, placement.numCols - 4, pos, 4);
               placement.module(0, placement.numCols - 3, pos, 5);
               placement.module(0, placement.numCols - 2, pos, 6);
               placement.module(0, placement.numCols - 1, pos, 7);
               placement.module(1, placement.numCols - 1, pos, 8);
               pos++;
            }
            int cornerRow3 = placement.numRows;
            if (row == cornerRow3 - 2 && col == 0 && placement.numCols % 8 == 4) {
               cornerRow3 -= 3;
               placement.module(cornerRow3, 0, pos, 1);
               placement.module(placement.numRows - 2, 0, pos, 2);
               placement.module(placement.numRows - 1, 0, pos, 3);
               placement.module(0, placement.numCols - 2, pos, 4);
               placement.module(0, placement.numCols - 1, pos, 5);
               placement.module(1, placement.numCols - 1, pos, 6);
               placement.module(2, placement.numCols - 1, pos, 7);
               placement.module(3, placement.numCols - 1, pos, 8);
               pos++;
            }
            int cornerRow4 = placement.numRows;
            if (row == cornerRow4 + 4 && col == 2 && placement.numCols % 8 == 0) {
               cornerRow4--;
               placement.module(cornerRow4, 0, pos, 1);
               placement.module(placement.numRows - 1, placement.numCols - 1, pos, 2);
               placement.module(0, placement.numCols - 3, pos, 3);
               placement.module(0, placement.numCols - 2, pos, 4);
               placement.module(0, placement.numCols - 1, pos, 5);
               placement.module(1, placement.numCols - 3, pos, 6);
               placement.module(1, placement.numCols - 2, pos, 7);
               placement.module(1, placement.numCols - 1, pos, 8);
               pos++;
            }
            // Sweeps up and to the right, placing a codeword at each in-bounds spot that a corner
            // case has not already filled.
            do {
               if (row < placement.numRows && col >= 0 && !placement.hasBit(col, row)) {
                  placement.utah(row, col, pos);
                  pos++;
               }
               row -= 2;
               col += 2;
            } while (row >= 0 && col < placement.numCols);
            // Steps to the next diagonal and sweeps back down and to the left under the same
            // in-bounds and unfilled checks.
            row++;
            col += 3;
            int numRows;
            do {
               if (row >= 0 && col < placement.numCols && !placement.hasBit(col, row)) {
                  placement.utah(row, col, pos);
                  pos++;
               }
               row += 2;
               col -= 2;
               numRows = placement.numRows;
            } while (row < numRows && col >= 0);
            row += 3;
            col++;
            // The outer loop ends only when both row and column have passed the far edges, and the
            // method returns from inside this block.
            if (row >= numRows) {
               int numCols = placement.numCols;
               if (col >= numCols) {
                  // If the bottom-right module is still unfilled, it and the module diagonally
                  // above and to its left are both set on.
                  if (!placement.hasBit(numCols - 1, numRows - 1)) {
                     placement.setBit(placement.numCols - 1, placement.numRows - 1, true);
                     placement.setBit(placement.numCols - 2, placement.numRows - 2, true);
                  }

                  int matrixSymbolDataWidth = symbolInfo.getSymbolDataWidth();
                  int matrixSymbolDataHeight = symbolInfo.getSymbolDataHeight();
                  // Builds the full symbol by wrapping each data region in four lines: a row above
                  // that alternates on and off starting with on, a solid column on its left, a
                  // right-hand column that alternates by row, and a solid row below.
                  ByteMatrix bytes = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());
                  int currentRow = 0;

                  for(int symbolDataRow = 0; symbolDataRow < matrixSymbolDataHeight; ++symbolDataRow) {
                     if (symbolDataRow % symbolInfo.matrixHeight == 0) {
                        int currentBit = 0;

                        for(int horizontalRegionRow = 0; horizontalRegionRow < symbolInfo.getSymbolWidth(); ++horizontalRegionRow) {
                           bytes.set(currentBit, currentRow, horizontalRegionRow % 2 == 0);
                           ++currentBit;
                        }

                        ++currentRow;
                     }

                     int currentCol = 0;

                     for(int symbolDataCol = 0; symbolDataCol < matrixSymbolDataWidth; ++symbolDataCol) {
                        if (symbolDataCol % symbolInfo.matrixWidth == 0) {
                           bytes.set(currentCol, currentRow, true);
                           ++currentCol;
                        }

                        // bits is stored row by row over the data region, numCols entries per row;
                        // a value of 1 means a dark module.
                        bytes.set(currentCol, currentRow, placement.bits[placement.numCols * symbolDataRow + symbolDataCol] == 1);
                        ++currentCol;
                        if (symbolDataCol % symbolInfo.matrixWidth == symbolInfo.matrixWidth - 1) {
                           bytes.set(currentCol, currentRow, symbolDataRow % 2 == 0);
                           ++currentCol;
                        }
                     }

                     ++currentRow;
                     if (symbolDataRow % symbolInfo.matrixHeight == symbolInfo.matrixHeight - 1) {
                        int bottomCol = 0;

                        for(int verticalRegionCol = 0; verticalRegionCol < symbolInfo.getSymbolWidth(); ++verticalRegionCol) {
                           bytes.set(bottomCol, currentRow, true);
                           ++bottomCol;
                        }

                        ++currentRow;
                     }
                  }

                  // Worked example: a 12x12 symbol requested at 100x50 gives multiple = min(8, 4)
                  // = 4, leftPadding = (100 - 48) / 2 = 26 and topPadding = (50 - 48) / 2 = 1.
                  int matrixWidth = bytes.getWidth();
                  int matrixHeight = bytes.getHeight();
                  int outputWidth = Math.max(width, matrixWidth);
                  int outputHeight = Math.max(height, matrixHeight);
                  int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
                  int leftPadding = (outputWidth - matrixWidth * multiple) / 2;
                  int topPadding = (outputHeight - matrixHeight * multiple) / 2;

                  BitMatrix output;
                  int sj;
                  // The requested size is used only when it fits the whole symbol in both
                  // directions. Otherwise the output is exactly one pixel per module with no
                  // padding. In that case multiple is 1, because one of the two ratios is 1 and
                  // the other is at least 1.
                  if (height >= matrixHeight && width >= matrixWidth) {
                     output = new BitMatrix(width, height);
                  } else {
                     output = new BitMatrix(matrixWidth, matrixHeight);
                     leftPadding = 0;
                     topPadding = 0;
                  }

                  output.clear();
                  int matrixY = 0;

                  // Each dark module becomes a square of multiple by multiple pixels, shifted by
                  // the padding.
                  for(sj = topPadding; matrixY < matrixHeight; sj += multiple) {
                     int si = leftPadding;

                     for(int matrixX = 0; matrixX < matrixWidth; si += multiple) {
                        if (bytes.get(matrixX, matrixY) == 1) {
                           output.setRegion(si, sj, multiple, multiple);
                        }

                        ++matrixX;
                     }

                     ++matrixY;
                  }

                  return output;
               }
            }
         }
      } else {
         throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + "" + height);
      }
   }

   @Override
   public EncodeStrategy getEncodeStrategy(Options options) {
      return EncodeStrategy.SOURCE;
   }

   @Override
   public boolean encode(Object o, File file, Options options) {
      GifDrawable gifDrawable = (GifDrawable)((Resource)o).get();
      boolean ret;
      try {
         ByteBuffer data = gifDrawable.getBuffer();
         ByteBufferUtil.toFile(data, file);
         ret = true;
      } catch (IOException e) {
         if (Log.isLoggable("GifEncoder", 5)) {
            Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
         }

         ret = false;
      }

      return ret;
   }

   /**
    * Reads filesDir/template/<conversationId>/<uuid>.json, or default.json when uuid is null or
    * empty. This is the same path saveConversationTopicInfo writes. A missing directory, a missing
    * file, or any read or parse error gives null.
    */
   public ConversationTopicBackgroundInfo loadConversationTopicInfo(Context context, long conversationId, String uuid) {
      Intrinsics.checkNotNullParameter(context, "context");

      try {
         File templateDir = new File(context.getFilesDir(), "template");
         File conversationDir = new File(templateDir, String.valueOf(conversationId));
         if (!conversationDir.exists() || !conversationDir.isDirectory()) {
            Log.w("ConvTplBgInfoUtils", "会话目录不存在: conversationId=" + conversationId);
            return null;
         } else {
            String filename = uuid == null || uuid.length() == 0 ? "default.json" : uuid + ".json";
            File file = new File(conversationDir, filename);
            if (file.exists() && file.isFile()) {
               BufferedReader br = new BufferedReader(new FileReader(file));
               Gson gson = new Gson();
               ConversationTopicBackgroundInfo info = (ConversationTopicBackgroundInfo)gson.fromJson(br, ConversationTopicBackgroundInfo.class);
               br.close();
               return info;
            } else {
               Log.w("ConvTplBgInfoUtils", "会话背景文件不存在: " + file.getAbsolutePath());
               return null;
            }
         }
      } catch (Exception e) {
         Log.e("ConvTplBgInfoUtils", conversationId + ", uuid=" + uuid, e);
         return null;
      }
   }

   /**
    * A country with phone code 44, for example, becomes "<name> phone code is +44"; a null country
    * gives null.
    */
   public String getCountryLabel(com.hbb20.CCPCountry country) {
      if (country != null) {
         return country.getName() + " phone code is +" + country.getPhoneCode();
      } else {
         return null;
      }
   }

   //niitleg template
   public ConversationTemplateBackgroundInfo loadGlobalTemplate(Context context, String fileName) {
      // Reads filesDir/template/global/<fileName>, the file saveGlobalTemplate writes. Returns
      // null when the file is absent or on any read or parse error.
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(fileName, "fileName");

      try {
         File file = new File(context.getFilesDir(), "template/global/" + fileName);
         if (file.exists() && file.isFile()) {
            BufferedReader br = new BufferedReader(new FileReader(file));
            Gson gson = new Gson();
            ConversationTemplateBackgroundInfo info = (ConversationTemplateBackgroundInfo)gson.fromJson
                    (br, ConversationTemplateBackgroundInfo.class);
            br.close();
            return info;
         } else {
            Log.w("ConvTplBgInfoUtils", "模板文件不存在: " + fileName);
            return null;
         }
      } catch (Exception e) {
         Log.e("ConvTplBgInfoUtils", fileName, e);
         return null;
      }
   }

   /**
    * Writes info as pretty-printed JSON under filesDir/template/<conversationId>/. The file is
    * named after the uuid, or default.json when info or its uuid is null or empty, so
    * loadConversationTopicInfo with the same uuid finds it.
    */
   public boolean saveConversationTopicInfo(Context context, long conversationId, ConversationTopicBackgroundInfo info) {
      Intrinsics.checkNotNullParameter(context, "context");

      try {
         File templateDir = new File(context.getFilesDir(), "template");
         File conversationDir = new File(templateDir, String.valueOf(conversationId));
         // The directory is created only when absent; if it already exists, the method goes
         // straight to writing.
         if (!conversationDir.exists() && !conversationDir.mkdirs()) {
            Log.e("ConvTplBgInfoUtils", "无法创建会话目录: " + conversationDir.getAbsolutePath());
            return false;
         } else {
            CharSequence uuid;
            if (info != null) {
               uuid = info.getUuid();
            } else {
               uuid = null;
            }

            String filename = uuid != null && uuid.length() != 0 ? info.getUuid() + ".json" : "default.json";
            File file = new File(conversationDir, filename);
            // An existing file is deleted before writing; if the delete fails, the method returns
            // false without writing anything.
            if (file.exists()) {
               boolean deleted = file.delete();
               if (!deleted) {
                  Log.e("ConvTplBgInfoUtils", "无法删除旧的会话背景文件: " + file.getAbsolutePath());
                  return false;
               }

               Log.i("ConvTplBgInfoUtils", "已删除旧的会话背景文件: " + file.getAbsolutePath());
            }

            Gson gson = (new GsonBuilder()).setPrettyPrinting().create();
            String content = gson.toJson(info);
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            bw.write(content);
            bw.close();
            Log.i("ConvTplBgInfoUtils", "会话背景已保存到文件: " + file.getAbsolutePath());
            return true;
         }
      } catch (Exception e) {
         Log.e("ConvTplBgInfoUtils", "保存会话背景到文件失败: conversationId=" + conversationId, e);
         return false;
      }
   }

   /**
    * Follows the same steps as saveConversationTopicInfo, but under template/global with the
    * caller's file name, which is the path loadGlobalTemplate reads. Any exception gives false.
    */
   public boolean saveGlobalTemplate(Context context, ConversationTemplateBackgroundInfo info, String fileName) {
      try {
         File baseDir = new File(context.getFilesDir(), "template");
         File templateDir = new File(baseDir, "global");
         if (!templateDir.exists() && !templateDir.mkdirs()) {
            Log.e("ConvTplBgInfoUtils", "无法创建目录: " + templateDir.getAbsolutePath());
            return false;
         } else {
            File file = new File(templateDir, fileName);
            if (file.exists()) {
               boolean deleted = file.delete();
               if (!deleted) {
                  Log.e("ConvTplBgInfoUtils", "无法删除旧的模板文件: " + file.getAbsolutePath());
                  return false;
               }

               Log.i("ConvTplBgInfoUtils", "已删除旧的模板文件: " + file.getAbsolutePath());
            }

            Gson gson = (new GsonBuilder()).setPrettyPrinting().create();
            String content = gson.toJson(info);
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            bw.write(content);
            bw.close();
            Log.i("ConvTplBgInfoUtils", "模板已保存到文件: " + file.getAbsolutePath());
            return true;
         }
      } catch (Exception e) {
         Log.e("ConvTplBgInfoUtils", "保存模板到文件失败", e);
         return false;
      }
   }

   /**
    * Does nothing when given an activity.
    */
   @Override
   public void onActivity(Activity activity) {

   }
}

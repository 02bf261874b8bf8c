/*
 * Reads an identifier string from a content provider: getId queries a fixed URI through the
 * context's ContentResolver and returns one column of the first row, or an empty string when no
 * resolver or cursor is available.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.core.text.StringDecoder2;

public final class ProviderIdReader extends IdReader {

  private Context context;

  public ProviderIdReader(Context context) {
    this.context = context;
  }

  @Override
  public final String getId() {
    final Uri CONTENT_URI =
        Uri.parse(StringDecoder2.decode(new byte[]{}, 23));

    final ContentResolver cr = context.getContentResolver();
    if (cr == null) return "";

    final Cursor c =
        cr.query(
            CONTENT_URI,
            null,
            null,
            null,
            null);

    String result = "";
    if (c != null) {
      try {
        c.moveToNext();
        result =
            c.getString(c.getColumnIndex(StringDecoder2.decode(new byte[]{}, 145)));
      } finally {
        // Closing in finally releases the cursor even when the column lookup or read throws; that
        // exception still reaches the caller, because only the close is guaranteed here.
        c.close();
      }
    }

    return result;
  }
}

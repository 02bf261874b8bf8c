/*
 * Runs one content-provider query for a request type and returns a single string column from its
 * first row, or null when there is none.
 */
package app.cache.observer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ProviderQuery {
	public Context context;
	
	public ProviderQuery(Context context){
		this.context = context;
	}
	
	public String queryUri(int type, String ivek){
		Uri uri = null;
		// Types 0 and 4 use fixed URIs, while 1 and 2 append ivek to a base; any other type leaves
		// uri null.
		switch(type){
			case 0:
				uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 87));
				break;
			case 1:
				uri = Uri.parse(EncryptedStringDecoder.decryptBase64(new byte[]{}, 0) + ivek);
				break;
			case 2:
				uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 184) + ivek);
				break;
			case 4:
				uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 32));
				break;
		}
		String ouid = null;
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			// The break stops after the first row; an empty cursor leaves ouid null.
			while (cursor.moveToNext()) {
				ouid = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 45)));
				break;
			}
			cursor.close();
		} else {
			Log.d(StringDecoder2.decode(new byte[]{}, 10), EncryptedStringDecoder.decryptBase64(new byte[]{}, 87));
		}
		return ouid;
	}
}

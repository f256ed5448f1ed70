package com.belvovia.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the forms: text checks, splitting and joining, and the file path of a
 * picked picture.
 */
public class CommonUtils {

    /**
     * The file path behind a picked content or file uri, or null when it cannot be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * True when text holds an emoji or another symbol outside the ranges the server stores
     * (surrogate pairs, dingbats, pictographs).
     */
    public static boolean containsEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isPlainChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPlainChar(char c) {
        return (c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0x2600))
                || ((c >= 0x2800) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD));
    }

    /**
     * Splits str at each separator, keeping empty parts ("12:" gives "12" and ""). A null str
     * gives one empty part.
     */
    public static String[] getMyArray(String separator, String str) {
        if (str == null) {
            return new String[]{""};
        }
        return str.split(Pattern.quote(separator), -1);
    }

    /**
     * Keeps the number typed into editText between min and max: a larger number is replaced by
     * max, and a field left below min is set to min when it loses focus.
     */
    public static void setRegion(Context context, final EditText editText, final int min, final int max) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    return;
                }
                try {
                    long value = Long.parseLong(s.toString());
                    if (value > max) {
                        String text = String.valueOf(max);
                        editText.setText(text);
                        editText.setSelection(text.length());
                    }
                } catch (NumberFormatException e) {
                    String text = String.valueOf(max);
                    editText.setText(text);
                    editText.setSelection(text.length());
                }
            }
        });
        editText.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                if (hasFocus) {
                    return;
                }
                String s = editText.getText().toString();
                try {
                    if (s.length() > 0 && Long.parseLong(s) < min) {
                        editText.setText(String.valueOf(min));
                    }
                } catch (NumberFormatException e) {
                    editText.setText(String.valueOf(min));
                }
            }
        });
    }

    /**
     * A phone number as the report forms take it: 11 characters starting with 1, each a digit or
     * '*' (a number with hidden middle digits).
     */
    public static boolean isValidData(String phone) {
        if (phone == null) {
            return false;
        }
        String s = phone.trim();
        return s.matches("1[0-9*]{10}");
    }

    /**
     * True when text holds a comma or a colon, which separate the "phone:name" entries that the
     * reports send.
     */
    public static boolean isHas(String text) {
        return text != null && (text.contains(",") || text.contains(":"));
    }

    /**
     * Each element followed by separator: ["a", "b"] with "," gives "a,b,". Callers drop the
     * last character.
     */
    public static String ListToString(List<?> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Object o : list) {
                sb.append(o).append(separator);
            }
        }
        return sb.toString();
    }
}

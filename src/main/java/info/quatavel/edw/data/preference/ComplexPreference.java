/*
 * Persists an arbitrary Serializable object by Java-serializing it to bytes, Base64-encoding them
 * without line breaks and storing the text under a key in the calling activity's private
 * preferences. Reading reverses the same steps. Errors at any stage are logged rather than thrown,
 * and in those cases the reader returns null.
 */
package info.quatavel.edw.data.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

public class ComplexPreference {
    private static final String TAG = "AAAAA";

    /**
     * 保存复杂类型数据,如object
     */
    public static void saveComplexDataBySP(Context context,Object object,String key){
        // The context must be an Activity or the cast throws ClassCastException.
        // Activity.getPreferences is scoped to that activity class, so a value saved from one
        // activity is not visible when read from another.
        SharedPreferences sp = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
        if(oos!=null){
            try {
                // The object and everything it references must be Serializable, otherwise the
                // error is logged and the value stored before is kept.
                oos.writeObject(object); //写入object
            } catch (IOException e) {
                Log.e(TAG, e.toString());
                return;
            }
        }else {
            Log.e(TAG, "oos == null");
        }
        //获取object之后的base64编码字符串
        String value = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        //将base64字符串保存
        editor.putString(key, value);
        // commit writes synchronously, so the value is on disk when this method returns, at the
        // cost of blocking the calling thread.
        editor.commit();
    }

    public static Object getComplexDataBySP(Context context,String key){
        SharedPreferences sp = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
        // A missing key yields null, which skips decoding and makes the method return null.
        String base64String = sp.getString(key, null);//this is a base64 string.
        Object object = null;
        if(base64String!=null){
            byte[] base64Bytes = Base64.decode(base64String, Base64.NO_WRAP);//转换为java数据字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = null;
            try{
                ois = new ObjectInputStream(bais);
            } catch(StreamCorruptedException e){
                Log.e("------",e.toString());
            }catch(IOException e){
                Log.e("------",e.toString());
            }
            if(ois!=null){
                try {
                    // The caller must cast the result to the type it saved. A class that changed
                    // incompatibly since saving ends in a logged exception and a null result.
                    object = ois.readObject();
                } catch (OptionalDataException e) {
                    Log.e("------",e.toString());
                } catch (ClassNotFoundException e) {
                    Log.e("------",e.toString());
                } catch (IOException e) {
                    Log.e("------",e.toString());
                }
            }
        }

        return object;
    }
}

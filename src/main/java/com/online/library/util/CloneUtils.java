/*
 * Deep-copies a serializable object by writing it to an in-memory byte array with Java
 * serialization and then reading a new object graph back from those bytes. deepClone runs
 * serializable2Bytes and then bytes2Object. Each helper returns null for null input and for any
 * caught exception, after printing the stack trace. So a null result can mean either a null
 * argument or a failed copy.
 */
package com.online.library.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 深度复制克隆对象
 */
public final class CloneUtils {

	/**
	 * 拷贝对象，对象必须实现Serilizable接口
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deepClone(Serializable obj) {
		if (obj == null) {
			return null;
		}
		// The cast is unchecked, so a mismatched target type fails with ClassCastException only
		// where the caller uses the result.
		return (T) bytes2Object(serializable2Bytes(obj));
	}

	private static byte[] serializable2Bytes(Serializable obj) {
		if (obj == null) {
			return null;
		}
		ObjectOutputStream oos = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The stream is closed in finally whether or not writing succeeded.
			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static Object bytes2Object(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			return ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}

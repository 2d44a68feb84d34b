/*
 * Converts serializable objects and lists to Base64 text of their Java serialized bytes and back,
 * so they can be kept as strings. list2String and obj2Str produce the text that string2List and
 * str2Obj read. Decoding text not produced this way fails with an IOException. If the stored class
 * cannot be found, the method logs it and returns null.
 */
package com.cynorix.cloudlibrary.ui.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class SerializableUtil {

    /**
     * 将List对象转换为String字符串
     *
     * @param list
     * @return
     * @throws IOException
     */
    public static <E> String list2String(List<E> list) throws IOException {
        // 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节数据。
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 然后将得到的字符数据装载到ObjectOutputStream
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
        oos.writeObject(list);
        // 最后，用Base64.encode将字节文件转换成Base64编码保存在String中

        // 调用 toByteArray() 取得字节数组
        String listString = new String(
                android.util.Base64.encode(bos.toByteArray(), Base64.DEFAULT));
        // 关闭 ObjectOutputStream
        oos.close();
        // A null list is serialized as a null reference, not as an empty string.
        return listString;
    }

    /**
     * Unlike list2String, a null obj returns the empty string and writes nothing.
     */
    public static String obj2Str(Object obj) throws IOException {
        String serializedStr = "";
        if (obj != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            serializedStr = new String(android.util.Base64.encode(
                    bos.toByteArray(), Base64.DEFAULT));
            oos.close();
        }
        return serializedStr;
    }

    /**
     * The empty string from obj2Str(null) decodes to no bytes, so the ObjectInputStream header
     * read throws an IOException instead of returning null.
     */
    public static Object str2Obj(String objAtr) throws StreamCorruptedException,
            IOException {
        // Decoding uses the same DEFAULT flags as encoding, so the line breaks that encode inserts
        // are accepted.
        byte[] mByte = android.util.Base64.decode(objAtr.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(mByte);
        ObjectInputStream ois = new ObjectInputStream(bis);
        // 从持久化数据获得对象
        Object obj;
        try {
            obj = ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    /**
     * 将String字符串转换为List对象
     *
     * @param listString
     * @return
     * @throws StreamCorruptedException
     * @throws IOException
     */
    @SuppressWarnings("unchecked")
    public static <E> List<E> string2List(String listString)
            throws StreamCorruptedException, IOException {
        List<E> list = null;
        byte[] mByte = android.util.Base64.decode(listString.getBytes(),
                Base64.DEFAULT);
        // 利用 ByteArrayInputStream 生成的抽象类型，我们可以将指定的字节数组 转换到对象类型
        ByteArrayInputStream bis = new ByteArrayInputStream(mByte);
        // ObjectInputStream 类对指定的输入流的之前使用 ObjectOutputStream
        // 持久化的基本类型数据和对象数据进行反序列化
        ObjectInputStream ois = new ObjectInputStream(bis);
        // 从持久化数据获得对象并转换成List列表
        try {
            // Unchecked cast: the element type is not verified, so a wrong E shows up as a
            // ClassCastException where elements are used, and a stored non-List object fails right
            // here.
            list = (List<E>) ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return list;
    }

}

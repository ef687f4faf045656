/*
 * Builds multipart pieces for the Api upload methods: text fields become plain-text parts, and
 * files become form parts named by the file's own name. The results come either as a list of parts
 * or as a MultipartBody.Builder the caller finishes.
 */
package com.belvinor.www.LookfitPlatform.http;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestHelper {

    /**
     * Inserts at index pos and shifts later parts along; pos must be between 0 and the list size,
     * or List.add throws.
     */
    public static void addTextPart(List<MultipartBody.Part> bodyParts, String name, String value, int pos) {
        bodyParts.add(pos, MultipartBody.Part.createFormData(name, null, RequestBody.create(MediaType.parse("text/plain"), value)));
    }

    //将 文件 添加到请求中
    public static List<MultipartBody.Part> files2Parts(String paramName, String[] filestr, MediaType mediaType) {
        // Parts keep the order of the paths. No path is checked, so an empty or missing path still
        // yields a part and fails only when the body is written and the file is opened.
        List<MultipartBody.Part> parts = new ArrayList<>(filestr.length);
        for (String imagStr : filestr) {
            File file = new File(imagStr);
            RequestBody requestBody = RequestBody.create(mediaType, file);
            MultipartBody.Part part = MultipartBody.Part.createFormData(paramName, file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    //将 文件 添加到请求中
    public static MultipartBody.Builder filesToMultipartBody(String paramName, String[] filestr, MediaType mediaType) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String imagStr : filestr) {
            // Empty and nonexistent paths are skipped, so the builder can end up with no file
            // parts, and build() on a builder with no parts at all throws.
            if (TextUtils.isEmpty(imagStr)) continue;
            File file = new File(imagStr);
            if (!file.exists()) continue;
            RequestBody requestBody = RequestBody.create(mediaType, file);
            builder.addFormDataPart(paramName, file.getName(), requestBody);
        }
        // FORM makes the body multipart/form-data. The builder is returned unbuilt so that
        // addTextPart can append fields before build().
        builder.setType(MultipartBody.FORM);
        return builder;
    }

    //将 文本 添加到请求中
    public static MultipartBody.Builder addTextPart(MultipartBody.Builder builder, String paramName, String value) {
        // A field the user never set (null) is left out, so the server keeps its value
        if (value == null) return builder;
        builder.addFormDataPart(paramName, null, RequestBody.create(MediaType.parse("text/plain"), value));
        return builder;
    }
}

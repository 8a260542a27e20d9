/*
 * Multipart POST that reuses HttpRequest's reply parsing and callback dispatch but writes its own
 * body. The body holds one text part per params entry, then one binary part carrying data,
 * declared as image.jpg of type image/jpeg, and ends with the closing boundary.
 */
package cn.albevex.cityquan.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * multipart 上传：params 作文本字段，data 作文件字段（字段名由 setFieldName 定，默认 "file"）。
 */
public class UploadRequest<T> extends HttpRequest<T> {

	/**
	 * Computed once when the class loads, so every upload in the process shares one boundary;
	 * getBodyContentType and getBody both read this field, so they always agree.
	 */
	private static final String BOUNDARY = "----cityquan" + System.currentTimeMillis();

	private final Map<String, Object> fields;
	private final byte[] data;
	private String fieldName = "file";

	public UploadRequest(Context context, String url, Class<T> clazz, BaseHttpCallback<T> callback,
			Map<String, Object> params, byte[] data) {
		// Null params leave getParams empty; the text fields travel only inside the multipart body
		// built below.
		super(Method.POST, url, null, clazz, callback);
		this.fields = params;
		this.data = data;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		StringBuilder sb = new StringBuilder();
		if (fields != null) {
			for (Map.Entry<String, Object> e : fields.entrySet()) {
				sb.append("--").append(BOUNDARY).append("\r\n")
						.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
						.append(e.getValue() == null ? "" : e.getValue()).append("\r\n");
			}
		}
		sb.append("--").append(BOUNDARY).append("\r\n")
				.append("Content-Disposition: form-data; name=\"").append(fieldName)
				.append("\"; filename=\"image.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Headers and text fields are encoded as UTF-8, while the file bytes are copied unchanged
		// between the header and the closing boundary.
		byte[] head = sb.toString().getBytes(StandardCharsets.UTF_8);
		out.write(head, 0, head.length);
		out.write(data, 0, data.length);
		byte[] end = ("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8);
		out.write(end, 0, end.length);
		return out.toByteArray();
	}
}

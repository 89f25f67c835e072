/*
 * Wraps the multipart body's output stream so that each write is counted and reported, and can be
 * aborted by a process-wide flag. The flag is static: disable stops every such upload in progress
 * and any started later, until enable is called.
 */
package com.android.dazhihui.ui.model.stock;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 可报告上传进度的表单实体：写出时统计已发送字节数，通过 {@link ProgressListener} 回调。
 * 调用 {@link #disable()} 后正在写出的实体会中断（用于取消上传），{@link #enable()} 恢复。
 */
public class ProgressMultipartEntity extends MultipartEntity {

	/**
	 * volatile so a disable from another thread is seen at the writer's next chunk.
	 */
	private static volatile boolean enabled = true;
	private ProgressListener listener;

	public interface ProgressListener {
		void transferred(long written, long total);
	}

	public static void enable() {
		enabled = true;
	}

	public static void disable() {
		enabled = false;
	}

	public void setProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream out) throws IOException {
		// This can be negative when the body length is unknown, and it reaches listeners
		// unchanged.
		final long total = getContentLength();
		super.writeTo(new FilterOutputStream(out) {
			private long written;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Checked before each chunk, so a cancel fails at the next write, not at once.
				if (!enabled) {
					throw new IOException("upload cancelled");
				}
				out.write(b, off, len);
				written += len;
				if (listener != null) {
					listener.transferred(written, total);
				}
			}

			@Override
			public void write(int b) throws IOException {
				// Single bytes go through the array method so they are counted and checked too.
				write(new byte[]{(byte) b}, 0, 1);
			}
		});
	}
}

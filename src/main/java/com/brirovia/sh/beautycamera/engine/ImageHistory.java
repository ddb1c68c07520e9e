/*
 * Tracks a list of image paths with a current position, plus a queue of pending paths that
 * nextPath moves into the list on demand. advanceIndex steps forward and shifts every path after
 * the new position into the pending queue. deleteAll passes every listed path except the first,
 * and every pending path, to ImageFileUtil.deleteFile.
 */
package com.brirovia.sh.beautycamera.engine;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ImageHistory {

	public static ImageHistory instance = null;

	private Context context;
	private int index;
	private List<String> paths = new ArrayList<>();

	private List<String> pendingPaths = new ArrayList<>();

	public String currentPath() {
		if (index >= 0 && index < paths.size())
			return paths.get(index);
		return null;
	}

	public String nextPath() {
		if (this.index >= 0 && this.index < this.paths.size() - 1) {
			return this.paths.get(this.index + 1);
		} else if (this.pendingPaths.size() > 0) {
			String path = this.pendingPaths.get(0);
			this.paths.add(this.pendingPaths.get(0));
			this.pendingPaths.remove(0);
			return path;
		} else if (this.index == 0 || this.index == 1) {
			return null;
		} else {
			// With no later path and no pending path and the index above 1, the entry at position
			// 1 moves to the end and the index steps back one, so the list cycles while position 0
			// stays fixed.
			String path = this.paths.get(1);
			this.paths.add(this.paths.get(1));
			this.paths.remove(1);
			this.index--;
			return path;
		}
	}

	public void advanceIndex() {
		if (this.index >= 0 && this.index < this.paths.size() - 1) {
			this.index++;
			for (int i = this.index + 1; i < this.paths.size(); i++) {
				this.pendingPaths.add(this.paths.get(i));
			}

			while (this.index + 1 < this.paths.size()) {
				this.paths.remove(this.index + 1);
			}
		}
	}

	public void deleteAll() {
		for (int i = 1; i < this.paths.size(); i++) {
			try {
				ImageFileUtil.deleteFile(this.context, this.paths.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < this.pendingPaths.size(); i++) {
			try {
				ImageFileUtil.deleteFile(this.context, this.pendingPaths.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

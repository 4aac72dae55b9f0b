/*
 * Process-wide holder of the picked image paths and the multi-select flag, reached through
 * getInstance by the picker, the browser and the grid. getSelectedPaths returns the live backing
 * list, so callers add and remove directly and every screen sees the same contents and order.
 */
package com.calrenia.xiabanyue.photo;

import java.util.LinkedList;

public class SelectedImages {
	
	/**
	 * Static, so the picks outlive any one screen until ImageWallActivity clears them.
	 */
	private static LinkedList<String> selectedPaths = new LinkedList<String>();
	private static  SelectedImages instance = new SelectedImages();
	private boolean multiSelect;

	private SelectedImages() {
		
	}
	
	public static SelectedImages getInstance() {
		return instance;
	}
	
	public void setMultiSelect(boolean bool) {
		multiSelect = bool;
	}

	public boolean isPathSelected(String path) {
		return selectedPaths.contains(path);
	}
	
	public boolean isMultiSelect() {
		return multiSelect;
	}
	
	public LinkedList<String> getSelectedPaths(){
		return selectedPaths;
	}
	
	/**
	 * Copies in list order, e.g. picks a then b give {"a", "b"}.
	 */
	public String[] getSelectedPathArray(){
		String[] tmp = new String[selectedPaths.size()];
		for (int i=0;i<selectedPaths.size();i++)
			tmp[i] = selectedPaths.get(i);
		return tmp;
	}
}

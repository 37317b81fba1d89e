/*
 * Holds one list row's fade state: which row it belongs to, and whether its fade is running or has
 * finished.
 */
package com.miravo.mcgoggles.library;

public class AnimationState {

	public int position = -1;
	public boolean finished = false;
	public boolean running = false;
	
    final SkinListAdapter parent;
    public AnimationState(final SkinListAdapter parent,int position){
    	this.parent = parent;
    	this.position = position;
    }
}

/*
 * A tab bar with four image slots inflated from a layout, where the selected slot shows a
 * different background. initView must run first. It fills the slots from the image ids, hides
 * unused slots and marks slot 0 as selected. Only after that can setImageMenuListener attach
 * clicks. Each click selects the tapped slot through show and then reports its index.
 */
package com.prirara.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class ImageMenu extends RelativeLayout {
	
	public static final int IMAGE_BALL=0;
	public static final int IMAGE_PLAY=0;
	public static final int IMAGE_RESULT=0;
	public static final int IMAGE_HEMAI=0;
	
	private Context context;
	private List<ImageView> imageList;
	private int backGroundResourceIdOne=0;//未选中背景
	private int backGroundResourceIdTwo=0;//选中背景
	/**
	 * Slot count. It stays 0 until initView runs, so setImageMenuListener does nothing before
	 * then.
	 */
	int imageTotal=0;
		

	public ImageMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	public void setImageMenuListener(final int index,final ImageMenuListener listener){
		if(index>=0&&index<imageTotal){
			imageList.get(index).setOnClickListener(new View.OnClickListener() {
				
				// The selection backgrounds are updated before the listener is called.
				public void onClick(View v) {
					show(index);
					listener.onClickListener(index);
				}
			});
		}
	}
	
	public void initView(int[] imgResId,int backGroundResourceIdOne,int backGroundResourceIdTwo){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.img_menu, this);
		
		this.backGroundResourceIdOne=backGroundResourceIdOne;
		this.backGroundResourceIdTwo=backGroundResourceIdTwo;
		
		ImageView img1 = (ImageView) findViewById(R.id.img1);
		ImageView img2 = (ImageView) findViewById(R.id.img2);
		ImageView img3 = (ImageView) findViewById(R.id.img3);
		ImageView img4 = (ImageView) findViewById(R.id.img4);
		
		imageList = new ArrayList<ImageView>();
		imageList.add(img1);
		imageList.add(img2);
		imageList.add(img3);
		imageList.add(img4);
		
		imageTotal=imageList.size();
		int len=imgResId.length;
		// Slots beyond the supplied ids are hidden. For example, three ids leave img4 GONE, give
		// img1 the selected background and give img2 and img3 the unselected one.
		for(int i=0;i<imageTotal;i++){
			ImageView tmpImg=imageList.get(i);
			
			if(i>=len){
				tmpImg.setVisibility(View.GONE);
			}else{
				tmpImg.setImageResource(imgResId[i]);
				tmpImg.setBackgroundResource((i==0)?backGroundResourceIdTwo:backGroundResourceIdOne);
			}
		}
	}
	
	/**
	 * Resets every slot, hidden ones included, to the unselected background and then gives only
	 * the slot at index the selected one. Out-of-range indexes, and calls made before initView,
	 * change nothing.
	 */
	public void show(int index){
		if(imageList!=null){
			int len=imageList.size();
			if(index>=0&&index<len){
				for(int i=0;i<len;i++){
					ImageView img=imageList.get(i);
					img.setBackgroundResource(backGroundResourceIdOne);
				}
				
				imageList.get(index).setBackgroundResource(backGroundResourceIdTwo);
			}
		}
	}
	
	public interface ImageMenuListener{
		public abstract void onClickListener(int index);
	}

}

/*
 * Shows the user's chosen games as a grid of editable tiles, each bound by game id to its name,
 * sale image and a delete badge. The host switches edit mode with refresh(boolean), which also
 * arms the badge animation, and swaps the id list with refresh(List), which disarms it. Outside
 * edit mode a tap opens the game's screen. In edit mode a tap removes the tile's id from the
 * shared list and passes the list to OnGameListChangeListener. A long press outside edit mode asks
 * OnEditableChangeListener to turn editing on.
 */
package com.prirara.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.prirara.bean.GameData;
import com.prirara.bridge.OnEditableChangeListener;
import com.prirara.bridge.OnGameListChangeListener;
import com.prirara.config.GameConfig;
import com.prirara.config.GameTypeManager;
import com.prirara.util.MyToast;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

/**
 * 游戏列表管理界面Adapter
 */
public class GameMyManageGridAdapter extends CommonAdapter<String> {

    /**
     * Edit mode decides both whether the badge is shown and what a tap does.
     */
    private boolean isEdit;
    /**
     * True only after refresh(boolean), so the badge animates when edit mode is toggled but not on
     * first display or after a list swap.
     */
    private boolean isNeedAnim;
    private OnEditableChangeListener onEditableChangeListener;
    private OnGameListChangeListener onGameListChangeListener;


    /**
     * 初始化数据
     *
     * @param isEdit                    是否处于可编辑状态
     * @param onEditableChangeListener  长按时通知进入编辑状态
     * @param onGameListChangeListener  回调显示的彩种列表
     */
    public GameMyManageGridAdapter(Context context, List<String> data, boolean isEdit, OnEditableChangeListener onEditableChangeListener,
                                   OnGameListChangeListener onGameListChangeListener) {
        super(context, data);
        this.isEdit = isEdit;
        this.onEditableChangeListener = onEditableChangeListener;
        this.onGameListChangeListener = onGameListChangeListener;
        this.isNeedAnim = false;
    }

    /**
     * 刷新列表
     *
     * @param isEdit 是否可编辑
     */
    public void refresh(boolean isEdit) {
        this.isEdit = isEdit;
        this.isNeedAnim = true;
        notifyDataSetChanged();
    }

    /**
     * 刷新
     *
     * @param gameIdList 新的彩种列表
     */
    public void refresh(List<String> gameIdList) {
        this.isNeedAnim = false;
        this.mData = gameIdList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, final int position, final String gameId) {
        // The game record looked up by id here is also used by the tap handler to pick which
        // screen to open.
        final GameData gameData = GameTypeManager.getInstance().getGameData(gameId);
        holder.setTextByString(R.id.tv_game, GameConfig.getGameName(gameId));
        ImageView gameImg = (ImageView) holder.getView(R.id.img_game);
        gameImg.setImageResource(gameData.getSaleImageId());
        ImageView editImg = (ImageView)holder.getView(R.id.img_edit);
        editImg.setImageResource(R.drawable.ic_edit_delete);
        if (isNeedAnim) {
            if (isEdit) {
                editImg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_alpha_in));
            } else {
                editImg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_alpha_out));
            }
        }
        // Visibility is set on every bind, whether or not an animation runs, so a recycled tile
        // does not keep the badge state of its previous game.
        ViewUtil.setViewVisible(isEdit, editImg);
        holder.getView(R.id.view_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEdit) {
                    Intent intent = new Intent(mContext, gameData.getGameClass());
                    mContext.startActivity(intent);
                } else {
                    // Deleting needs more than four games: with 5 ids a tap removes one and leaves
                    // 4, and with 4 ids the tap only shows a toast. This handler changes mData and
                    // notifies the listener, but it calls no notifyDataSetChanged itself.
                    if(mData.size() <= 4){
                        MyToast.show(mContext, "请至少保留4个彩种~");
                    }else {
                        mData.remove(gameId);
                        if(onGameListChangeListener != null){
                            onGameListChangeListener.onGameListChange(mData);
                        }
                    }
                }
            }
        });
        holder.getView(R.id.view_content).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isEdit) {
                    if (onEditableChangeListener != null) {
                        onEditableChangeListener.onEditableChanged(true);
                    }
                }
                // Returning true consumes the long press so the tap handler does not also fire,
                // including in edit mode where the long press does nothing else.
                return true;
            }
        });
    }

    @Override
    public int setItemLayout(int viewType) {
        return R.layout.item_game_editable;
    }

}

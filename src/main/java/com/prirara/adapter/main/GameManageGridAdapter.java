/*
 * Fills a grid of game cells, each with a name, an icon and an edit badge, for choosing which
 * games belong to a list. A game whose gid appears in saleGameList with isale "0" is stopped: its
 * badge is hidden, some ids get a stop-sale icon, and taps only show a toast. Other games show a
 * check badge when their id is in gameIdList and a plus badge when it is not, with the badge
 * visible only in edit mode. In edit mode a tap on a game not yet added appends its id and reports
 * the list. Outside edit mode a tap opens the game's activity and a long press asks to enter edit
 * mode.
 */
package com.prirara.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.prirara.bean.GameData;
import com.prirara.bean.game.SaleGame;
import com.prirara.bridge.OnEditableChangeListener;
import com.prirara.bridge.OnGameListChangeListener;
import com.prirara.config.GameConfig;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GameManageGridAdapter extends CommonAdapter<GameData> {

    private static String TAG = "GameManageGridAdapter";
    /**
     * Read both when binding and, through the click listener, at the moment of a tap.
     */
    private boolean isEdit;
    /**
     * The caller's list, which the click handler adds to in place.
     */
    private List<String> gameIdList;
    private OnEditableChangeListener onEditableChangeListener;
    private OnGameListChangeListener onGameListChangeListener;
    /**
     * Only refresh(boolean) sets this to true; the constructors and refresh(List) clear it, and
     * refreshAgain leaves it as it is. While it is true, every rebind replays the badge animation,
     * including rebinds caused by scrolling.
     */
    private boolean isNeedAnim;
    /**
     * Starts empty, so the first constructor binds with no game treated as stopped.
     */
    private ArrayList<SaleGame> saleGameList = new ArrayList<>();
    /**
     * One count shared by all cells and both gestures, and it is never reset, so at most five
     * stop-sale toasts appear for the adapter's lifetime.
     */
    private int stopSaleToastCount = 0;

    public GameManageGridAdapter(Context context, List<GameData> beanList, List<String> gameIdList, boolean isEdit, OnEditableChangeListener onEditableChangeListener, OnGameListChangeListener onGameListChangeListener) {
        super(context, beanList);
        this.gameIdList = gameIdList;
        this.isEdit = isEdit;
        this.onEditableChangeListener = onEditableChangeListener;
        this.onGameListChangeListener = onGameListChangeListener;
        isNeedAnim = false;
    }

    public GameManageGridAdapter(Context context, List<GameData> beanList, List<String> gameIdList, boolean isEdit, ArrayList<SaleGame> saleGameList, OnEditableChangeListener onEditableChangeListener, OnGameListChangeListener onGameListChangeListener) {
        super(context, beanList);
        this.saleGameList = saleGameList;
        this.gameIdList = gameIdList;
        this.isEdit = isEdit;
        this.onEditableChangeListener = onEditableChangeListener;
        this.onGameListChangeListener = onGameListChangeListener;
        isNeedAnim = false;
    }


    public void refresh(boolean isEdit) {
        this.isEdit = isEdit;
        isNeedAnim = true;
        notifyDataSetChanged();
    }

    /**
     * Replaces the sale-status list without changing edit mode or animation.
     */
    public void refreshAgain(ArrayList<SaleGame> saleGameList) {
        this.saleGameList = saleGameList;
        notifyDataSetChanged();
    }

    public void refresh(List<String> gameIdList) {
        isNeedAnim = false;
        this.gameIdList = gameIdList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions.
        return position;
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_game_editable;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, final GameData gameData) {
        holder.setTextByString(R.id.tv_game, GameConfig.getGameName(gameData.getGameId()));
        final ImageView gameImg = (ImageView) holder.getView(R.id.img_game);
        // This is the default icon; for stopped games with one of the listed ids it is replaced
        // below.
        gameImg.setImageResource(gameData.getSaleImageId());

        ImageView editImg = (ImageView) holder.getView(R.id.img_edit);
        boolean isAdded = false;


        boolean stopSale = false;
        // Every entry is checked, and any match with isale "0" marks the game as stopped.
        for (SaleGame saleGame: saleGameList) {
            if (gameData.getGameId().equals(saleGame.getGid()) && saleGame.getIsale().equals("0")){
                stopSale = true;
            }
        }
        // For a stopped game whose id is not in this chain, the normal sale image stays.
        if (stopSale){
            editImg.setVisibility(View.GONE);
            if (gameData.getGameId().equals("56")){
                gameImg.setImageResource(R.drawable.ic_11yun_stop_sale);
            }else if (gameData.getGameId().equals("54")){
                gameImg.setImageResource(R.drawable.ic_11x5_stop_sale);
            }else if (gameData.getGameId().equals("55")){
                gameImg.setImageResource(R.drawable.ic_gd_stop_sale);
            }else if (gameData.getGameId().equals("57")){
                gameImg.setImageResource(R.drawable.ic_xj_stop_sale);
            }else if (gameData.getGameId().equals("58")){
                gameImg.setImageResource(R.drawable.ic_hb_stop_sale);
            }else if (gameData.getGameId().equals("59")){
                gameImg.setImageResource(R.drawable.ic_sx_stop_sale);
            }else if (gameData.getGameId().equals("60")){
                gameImg.setImageResource(R.drawable.ic_gx_stop_sale);
            }else if (gameData.getGameId().equals("66")){
                gameImg.setImageResource(R.drawable.ic_shk3_stop_sale);
            }
            // Both listeners are set in both branches because a recycled cell would otherwise keep
            // the handlers of the game it showed before.
            holder.getView(R.id.view_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, after five taps or long presses on stopped cells in total,
                    // further taps show nothing.
                    if (stopSaleToastCount < 5) {
                        stopSaleToastCount++;
                        Toast.makeText(mContext,"该彩种已暂停销售",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.getView(R.id.view_content).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (stopSaleToastCount < 5) {
                        stopSaleToastCount++;
                        Toast.makeText(mContext,"该彩种已暂停销售",Toast.LENGTH_SHORT).show();
                    }
                    // Consumes the long press so that no click follows it.
                    return true;
                }
            });
        }else {
            // isAdded becomes true if the id appears anywhere in gameIdList.
            for (String gameId : gameIdList) {
                if (gameId.equals(gameData.getGameId())) {
                    isAdded = true;
                }
            }
            editImg.setImageResource(isAdded ? R.drawable.ic_edit_check : R.drawable.ic_edit_plus);
            //动画
            if (isNeedAnim) {
                if (isEdit) {
                    editImg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_alpha_in));
                } else {
                    editImg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_alpha_out));
                }
            }
            // The badge is shown or hidden by isEdit after the animation starts.
            ViewUtil.setViewVisible(isEdit, editImg);
            // Copied into a final variable for the anonymous listener, so it reflects gameIdList
            // as it was at this bind.
            final boolean finalIsAdded = isAdded;
            holder.getView(R.id.view_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isEdit is read from the field at tap time, not at bind time.
                    if (isEdit) {
                        if (!finalIsAdded) {
                            // The id is appended to the shared list, and that same list object is
                            // then passed to the listener.
                            gameIdList.add(gameData.getGameId());
                            if (onGameListChangeListener != null) {
                                onGameListChangeListener.onGameListChange(gameIdList);
                            }
                        }
                    } else {
                        //跳转
                        Intent intent = new Intent(mContext, gameData.getGameClass());
                        // The activity to open comes from gameData.getGameClass().
                        mContext.startActivity(intent);
                    }
                }
            });
            holder.getView(R.id.view_content).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only outside edit mode does a long press request edit mode; in edit mode it
                    // is consumed with no effect.
                    if (!isEdit) {
                        if (onEditableChangeListener != null) {
                            onEditableChangeListener.onEditableChanged(true);
                        }
                    }
                    return true;
                }
            });
        }
    }
}

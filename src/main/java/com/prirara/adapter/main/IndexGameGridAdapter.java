/*
 * Fills the home page game grid, giving each tile the game's name and one of two sets of image and
 * handlers. A game on sale gets its normal image and a tap that opens that game's screen. A game
 * the SaleGame list marks as stopped gets a stop-sale image, and its tap and long press show a
 * pause toast. The SaleGame list comes from the constructor or from refresh, which redraws the
 * grid against the new list. One counter on the adapter limits those toasts across all tiles.
 */
package com.prirara.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.prirara.activity.main.GameManageActivity;
import com.prirara.bean.GameData;
import com.prirara.bean.game.SaleGame;
import com.prirara.config.GameConfig;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页彩种宫格适配器
 */
public class IndexGameGridAdapter extends CommonAdapter<GameData> {

    private final static String TAG = "IndexGameGridAdapter";
    /**
     * The same list given to the parent; the tap handler compares a position against its size.
     */
    private List<GameData> datas;

    public IndexGameGridAdapter(Context context, List<GameData> data) {
        super(context, data);
        this.datas = data;
    }

    /**
     * Shared by every stop-sale tile and never reset here, so at most five toasts show for the
     * adapter's lifetime. For example, after 3 taps on one stopped game and 2 long presses on
     * another, the next tap anywhere stays silent.
     */
    int stopSaleToastCount = 0;
    /**
     * Starts empty, so the two-argument constructor treats every game as on sale.
     */
    private ArrayList<SaleGame> saleGameList = new ArrayList<SaleGame>();

    public IndexGameGridAdapter(Context context, List<GameData> data, ArrayList<SaleGame> saleGameList) {
        super(context, data);
        this.datas = data;
        this.saleGameList = saleGameList;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, final int position, final GameData gameData) {
        holder.setTextByString(R.id.tv_game, GameConfig.getGameName(gameData.getGameId()));

        ImageView gameImg = (ImageView) holder.getView(R.id.img_game);
        //停销彩种
        boolean isStop = false;
        // Scans the whole list. A game counts as stopped if any entry with its id has isale equal
        // to "0". A game absent from the list stays on sale.
        for (SaleGame sale : saleGameList) {
            if (gameData.getGameId().equals(sale.getGid())) {
                if (sale.getIsale().equals("0")) {
                    isStop = true;
                }
            }
        }
        if (isStop) {
            // Each of these ids has its own stop-sale drawable; any other stopped game falls back
            // to its usual sale image.
            if (gameData.getGameId().equals("56")) {
                gameImg.setImageResource(R.drawable.ic_11yun_stop_sale);
            } else if (gameData.getGameId().equals("54")) {
                gameImg.setImageResource(R.drawable.ic_11x5_stop_sale);
            } else if (gameData.getGameId().equals("55")) {
                gameImg.setImageResource(R.drawable.ic_gd_stop_sale);
            } else if (gameData.getGameId().equals("57")) {
                gameImg.setImageResource(R.drawable.ic_xj_stop_sale);
            } else if (gameData.getGameId().equals("58")) {
                gameImg.setImageResource(R.drawable.ic_hb_stop_sale);
            } else if (gameData.getGameId().equals("59")) {
                gameImg.setImageResource(R.drawable.ic_sx_stop_sale);
            } else if (gameData.getGameId().equals("60")) {
                gameImg.setImageResource(R.drawable.ic_gx_stop_sale);
            } else if (gameData.getGameId().equals("66")) {
                gameImg.setImageResource(R.drawable.ic_shk3_stop_sale);
            } else {
                gameImg.setImageResource(gameData.getSaleImageId());
                //销售
                holder.getView(R.id.view_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == datas.size()) {
                            mContext.startActivity(new Intent(mContext, GameManageActivity.class));
                        } else {
                            Intent intent = new Intent(mContext, gameData.getGameClass());
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
            // A View holds one click listener, so this replaces whatever listener a recycled tile
            // carried from an earlier bind.
            holder.getView(R.id.view_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d(TAG, "i + " + stopSaleToastCount);
                    if (stopSaleToastCount < 5) {
                        Toast.makeText(mContext, "该彩种已暂停销售", Toast.LENGTH_SHORT).show();
                        stopSaleToastCount++;
                    }
                }
            });
            // Consumes the long press and counts it against the same toast limit as taps.
            holder.getView(R.id.view_content).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (stopSaleToastCount < 5) {
                        stopSaleToastCount++;
                        Toast.makeText(mContext, "该彩种已暂停销售", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });
        } else {
            gameImg.setImageResource(gameData.getSaleImageId());
            // Clears any stop-sale long-press handler a recycled tile may still hold from a
            // previous bind.
            holder.getView(R.id.view_content).setOnLongClickListener(null);
            //销售
            holder.getView(R.id.view_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == datas.size()) {
                        mContext.startActivity(new Intent(mContext, GameManageActivity.class));
                    } else {
                        Intent intent = new Intent(mContext, gameData.getGameClass());
                        mContext.startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    public int setItemLayout(int viewType) {
        return R.layout.item_game_index;
    }

    //刷新停销列表
    public void refresh(ArrayList<SaleGame> saleGameList) {
        // Replacing the list and redrawing re-runs the stop-sale check for the tiles being shown.
        this.saleGameList = saleGameList;
        notifyDataSetChanged();
    }
}

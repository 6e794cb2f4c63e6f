/*
 * Shows the user's bank cards in an adapter whose last row, after refreshAdapter, is an extra
 * add-card entry. refreshAdapter copies the new cards into the shared list and appends an entry
 * with bank_type "-99". getItemViewType recognises that entry, and getView renders it with a
 * separate layout and holder. Row taps go to the OnItemMenuListener: the add row calls
 * onClickAddCard, and a card's delete button calls onDeleteBankcard and then plays a slide
 * animation through removeListItem.
 */
package com.rensarel.m.driver.view.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.BankCardResponse;
import com.rensarel.m.driver.view.activity.MyBankcardsActivity;
import com.rensarel.m.driver.view.activity.MyRouteActivity;
import com.rensarel.m.driver.view.base.BaseActivity;

import java.util.List;

/**
 * 我的银行卡Adapter
 */
public class BankcardListAdapter extends BaseAdapter {

    /**
     * Values returned by getItemViewType; they must stay below getViewTypeCount.
     */
    public static final int TYPE_BANKCARD = 0;//银行卡
    public static final int TYPE_ADD_CARD = 1;//添加银行卡

    /**
     * Host activity, used for inflating rows and for the instanceof checks in the delete paths.
     */
    Activity mAct;

    /**
     * Held by reference, not copied: refreshAdapter clears and refills this same list, so the list
     * given to the constructor changes too.
     */
    List<BankCardResponse> bankcardList;

    public BankcardListAdapter(BaseActivity mAct, List<BankCardResponse> bankcardList, OnItemMenuListener listener) {
        this.mAct = mAct;
        this.bankcardList = bankcardList;
        this.onItemMenuListener = listener;
    }

    /**
     * @Description：刷新列表
     */
    public void refreshAdapter(List list) {
        // Clearing first drops the previous add-card entry before a new one is appended, so old
        // entries do not pile up. Example: two cards in gives getCount() 3, with the add row at
        // position 2.
        bankcardList.clear();
        bankcardList.addAll(list);
        //添加添加银行卡选项
        BankCardResponse bankcard = new BankCardResponse();
        // "-99" is the marker getItemViewType checks; the other fields of this entry keep their
        // defaults.
        bankcard.bank_type = "-99";
        bankcardList.add(bankcard);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bankcardList.size();
    }

    @Override
    public BankCardResponse getItem(int position) {
        return bankcardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The adapter view requires this to exceed every value getItemViewType returns; those
        // values are 0 and 1.
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Android hands back only convertViews of the same view type, so the tag cast in each
        // branch matches the holder created for that type.
        switch (getItemViewType(position)) {
            case TYPE_BANKCARD: {
                final BankcardViewHolder bankcardViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mAct).inflate(R.layout.item_bankcard, null);
                    bankcardViewHolder = new BankcardViewHolder(convertView);
                    convertView.setTag(bankcardViewHolder);
                } else {
                    bankcardViewHolder = (BankcardViewHolder) convertView.getTag();
                }
                // 获取当前item
                BankCardResponse bankCardResponse = getItem(position);
                // 获取item中的右侧菜单
                rightMenu = bankcardViewHolder.llayout_right;
                // Hidden on every bind so a recycled row does not show a menu left open at its
                // previous position. rightMenu ends up pointing at the last card row bound.
                rightMenu.setVisibility(View.INVISIBLE);
                // 设置点击删除按钮监听事件
                final View delView = bankcardViewHolder.rl_delete;
                if (delView != null) {
                    // A new listener is set on every bind, so a recycled button captures the
                    // current position and card, not those of the row it was created for.
                    delView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete goes through only when a listener exists. The card is
                            // reported first, and the animation then plays on the delete button
                            // view itself, not on the whole row.
                            if (bankcardViewHolder.fl_item != null && onItemMenuListener != null) {
                                onItemMenuListener.onDeleteBankcard(bankCardResponse);
                                // 删除item
                                removeListItem(delView, position);
                            }
                        }
                    });
                }
                break;
            }
            case TYPE_ADD_CARD: {
                AddBankcardViewHolder addbankcardViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mAct).inflate(R.layout.item_add_bankcard, null);
                    addbankcardViewHolder = new AddBankcardViewHolder(convertView);
                    convertView.setTag(addbankcardViewHolder);
                } else {
                    addbankcardViewHolder = (AddBankcardViewHolder) convertView.getTag();
                }
                // Re-set on every bind for the same recycling reason as the delete button.
                addbankcardViewHolder.rl_add_bankcard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemMenuListener != null) {
                            onItemMenuListener.onClickAddCard();
                        }
                    }
                });
                break;
            }
        }
        return convertView;
    }

    /**
     * Null items count as bank cards, and only a bank_type equal to "-99" gives the add-card row.
     * equals is called on the literal, so a null bank_type is also treated as a card.
     */
    public int getItemViewType(int position) {
        BankCardResponse bankcard = getItem(position);
        if (bankcard != null) {
            if ("-99".equals(bankcard.bank_type)) {
                //添加银行卡
                return TYPE_ADD_CARD;
            } else {
                //银行卡
                return TYPE_BANKCARD;
            }
        }
        return TYPE_BANKCARD;
    }

    /**
     * Holder stored in the row's tag; ButterKnife fills its fields from the row layout in the
     * constructor.
     */
    static class BankcardViewHolder {
        @Bind(R.id.iv_bank_icon)
        ImageView iv_bank_icon;
        @Bind(R.id.tv_bankcard_type_name)
        TextView tv_bankcard_type_name;
        @Bind(R.id.tv_default)
        TextView tv_default;
        @Bind(R.id.tv_bankcard_num)
        TextView tv_bankcard_num;
        @Bind(R.id.ll_item_bg)
        LinearLayout ll_item_bg;
        @Bind(R.id.llayout_right)
        RelativeLayout llayout_right;
        @Bind(R.id.rl_delete)
        RelativeLayout rl_delete;
        @Bind(R.id.fl_item)
        FrameLayout fl_item;

        public BankcardViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class AddBankcardViewHolder {
        @Bind(R.id.rl_add_bankcard)
        RelativeLayout rl_add_bankcard;
        public AddBankcardViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Starts the same delete animation as the row's button, using the view and position the caller
     * supplies.
     */
    public void onItemDelete(View convertView, int position) {
        removeListItem(convertView, position);
        //删除路线刷新列表
        if (mAct instanceof MyRouteActivity) {
            Message msg = new Message();
            msg.what = 1001;
        }
    }

    /**
     * 功能描述：item 删除动画
     */
    private View rightMenu;
    /**
     * Set by removeListItem to the view being animated. rightMenu, above, is overwritten by
     * getView for each card row.
     */
    private View currentDeleteItem;

    private Animation mDelAnim;

    /**
     * Returns at once for a null view. Otherwise it loads item_right_anim from the view's context
     * and starts it on that view. bankcardList is not changed here, so the row stays until the
     * list is refreshed.
     */
    protected void removeListItem(View view, final int position) {
        if (view == null) {
            return;
        }
        currentDeleteItem = view;
        mDelAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.item_right_anim);
        mDelAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                animation.cancel();
                if (mAct instanceof MyBankcardsActivity) {
                    Message msg = new Message();
                    msg.what = 144;
                }
            }
        });
        view.startAnimation(mDelAnim);
    }

    /**
     * May be null; every callback site checks it before use.
     */
    public OnItemMenuListener onItemMenuListener;

    /**
     * Callbacks to the host screen: onClickAddCard for the add row, and onDeleteBankcard with the
     * card whose delete button was tapped.
     */
    public interface OnItemMenuListener {
        void onClickAddCard();

        void onDeleteBankcard(BankCardResponse bankcard);
    }
}

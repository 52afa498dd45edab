/*
 * Builds one list row per ServiceModule from list_Data, inflating the row layout once and reusing
 * it through a ViewHolder kept as the view's tag. The row has two modes, fixed when the adapter is
 * created. When the context is the Bill_Pay screen, it shows the expiry text and a detail block of
 * price, days and total, hiding any detail line whose value is zero. Otherwise the detail block is
 * hidden and the check mark follows the module's choice flag.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.MyBaseAdapter;

import com.bririrel.jsx.Bill_Pay;
import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.ServiceModule;

public class BillItemAdapter extends MyBaseAdapter<ServiceModule> {
    /**
     * Set only in the constructor, so the mode never changes after creation; a context that merely
     * wraps a Bill_Pay instance fails the instanceof test and gives the non-pay mode.
     */
    private boolean isPay = false;//判断是否是支付界面
    public BillItemAdapter(Context context) {
        super(context);
        if(context instanceof Bill_Pay){
            isPay=true;
        }
    }

    /**
     * Holds the child views looked up once per inflated row, so recycled rows skip findViewById.
     */
    static class ViewHolder{
        ImageView iv_check_billItem;    //作为选择
        TextView tv_expirationtime_billItem;    //到期时间
        TextView tv_name_billItem;  //服务名称
        ImageView iv_icon_billItem; //服务的图标

        LinearLayout ll_details_billItem;   //包括下面的所有元素
        TextView tv_priceper_billItem;  //单价
        TextView tv_needpaytime_billItem;   //需要使用多久
        TextView tv_totalpay_billItem;  //总的花费
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView != null) {
            // A recycled row still shows the previous module's settings, so the branches below set
            // each visibility explicitly in both cases.
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_adapter_billitem, null);
            holder.iv_check_billItem = (ImageView) convertView.findViewById(R.id.iv_check_billitem);
            holder.tv_expirationtime_billItem = (TextView)  convertView.findViewById(R.id.tv_expirationtime_billitem);
            holder.tv_name_billItem = (TextView)  convertView.findViewById(R.id.tv_name_billitem);
            holder.iv_icon_billItem = (ImageView)  convertView.findViewById(R.id.iv_icon_billitem);
            holder.ll_details_billItem = (LinearLayout) convertView.findViewById(R.id.ll_details_billitem);
            holder.tv_needpaytime_billItem = (TextView) convertView.findViewById(R.id.tv_needpaytime_billitem);
            holder.tv_priceper_billItem = (TextView) convertView.findViewById(R.id.tv_priceper_billitem);
            holder.tv_totalpay_billItem = (TextView) convertView.findViewById(R.id.tv_totalpay_billitem);

            convertView.setTag(holder);
        }

        // position must be within list_Data; the list supplies every value shown below.
        ServiceModule module = list_Data.get(position);
        //设置图标
        holder.iv_icon_billItem.setImageResource(module.getIconRes());

        //设置过期时间
        String s_expirationtime = module.getExpirationTime(false);  //到期时间

        //设置名称
        holder.tv_name_billItem.setText(module.getName());

        if(isPay){//支付界面
            //看到期时间是否存在，存在就显示到期时间，不存在就显示 【未购买服务】
            if(TextUtils.isEmpty(s_expirationtime)){
                holder.tv_expirationtime_billItem.setText("未购买服务");
                holder.iv_check_billItem.setVisibility(View.VISIBLE);
            }else {
                holder.tv_expirationtime_billItem.setText("到期时间:"+s_expirationtime);
                holder.iv_check_billItem.setVisibility(View.GONE);
            }

            //-------needPay_priceper,totalpay,needPay_totalday---------
            if(module.getPrice()==0){
                holder.tv_priceper_billItem.setVisibility(View.GONE);
            }else {
                holder.tv_priceper_billItem.setVisibility(View.VISIBLE);
                holder.tv_priceper_billItem.setText(module.getPrice()+" 元/月");
            }
            if(module.getDays()==0){
                holder.tv_needpaytime_billItem.setVisibility(View.GONE);
            }else {
                holder.tv_needpaytime_billItem.setVisibility(View.VISIBLE);
                holder.tv_needpaytime_billItem.setText("续费至学期末  共"+module.getDays()+"天");
            }
            if(module.getFee()==0){
                holder.tv_totalpay_billItem.setVisibility(View.GONE);
            }else {
                holder.tv_totalpay_billItem.setVisibility(View.VISIBLE);
                // The fee is divided by 100f as a float to keep the fraction, so a fee of 2550
                // displays as "金额:25.5元".
                holder.tv_totalpay_billItem.setText("金额:"+module.getFee()/100f+"元");
            }



            // The detail block is always shown in pay mode, even when all three lines inside it
            // are hidden.
            holder.ll_details_billItem.setVisibility(View.VISIBLE);

        }else {
            //不是支付时，直接不显示【明细】，按是否选中显示勾选
            holder.ll_details_billItem.setVisibility(View.GONE);
            // Outside the pay screen the check mark mirrors the module's selection flag.
            if(module.isChoice()){
                holder.iv_check_billItem.setVisibility(View.VISIBLE);
            }else {
                holder.iv_check_billItem.setVisibility(View.GONE);
            }
        }



        return convertView;
    }
}

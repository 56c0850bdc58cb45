/*
 * Binds point-history rows to list items, each showing a type label, a name, a signed score and a
 * time. It reads from the list it is given, so the owner's changes appear after the owner calls
 * notifyDataSetChanged. Type "1" marks an expense and every other value an income.
 */
package com.minonix.iportal.customized;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minonix.iportal.R;

import java.util.List;

public class IntegralDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mCtx;
    private List<IntegralDetailInfo> mIntegralDetailInfos;
    /**
     * Only this exact value counts as an expense; any other type string, including "0", is shown
     * as income.
     */
    private final String TYPE_INTEGRAL_EXPEND = "1";

    public IntegralDetailAdapter(Context ctx, List<IntegralDetailInfo> integralDetailInfos){
        this.mCtx = ctx;
        this.mIntegralDetailInfos = integralDetailInfos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout parameters but not attached (false), because the
        // RecyclerView attaches the item itself.
        return new IntegralDetailHolder(LayoutInflater.from(mCtx).inflate(R.layout.item_integral_detail_layout,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof IntegralDetailHolder){
            IntegralDetailInfo integralDetailInfo = mIntegralDetailInfos.get(i);
            // Two separate labels are toggled, so exactly one of expense or income is visible per
            // row. Both branches set both visibilities because holders are reused across rows.
            if (integralDetailInfo.getType().equals(TYPE_INTEGRAL_EXPEND)){
                ((IntegralDetailHolder)viewHolder).mIntegralDetailTypeExpendTv.setVisibility(View.VISIBLE);
                ((IntegralDetailHolder)viewHolder).mIntegralDetailTypeIncomeTv.setVisibility(View.GONE);
                ((IntegralDetailHolder)viewHolder).mIntegralDetailTypeExpendTv.setText("支出");
            }else {
                // 1 支出 0 收入
                ((IntegralDetailHolder)viewHolder).mIntegralDetailTypeExpendTv.setVisibility(View.GONE);
                ((IntegralDetailHolder)viewHolder).mIntegralDetailTypeIncomeTv.setVisibility(View.VISIBLE);
                ((IntegralDetailHolder)viewHolder).mIntegralDetailTypeIncomeTv.setText("收入");
            }
            ((IntegralDetailHolder)viewHolder).mIntegralDetailNameTv.setText(integralDetailInfo.getName());
            ((IntegralDetailHolder)viewHolder).mIntegralDetailCountTv.setText( integralDetailInfo.getType().equals(TYPE_INTEGRAL_EXPEND)?"-"+integralDetailInfo.getScore()+"积分":"+"+integralDetailInfo.getScore()+"积分");
            ((IntegralDetailHolder)viewHolder).mIntegralDetailTimeTv.setText(integralDetailInfo.getCreateTime());
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than failing.
        return mIntegralDetailInfos==null?0:mIntegralDetailInfos.size();
    }

    /**
     * Holds the five text views, looked up once per inflated item so binding does not repeat
     * findViewById.
     */
    class IntegralDetailHolder extends RecyclerView.ViewHolder{

        private TextView mIntegralDetailTypeIncomeTv; // 类型-收入
        private TextView mIntegralDetailTypeExpendTv; // 类型-支出
        private TextView mIntegralDetailNameTv; //名称
        private TextView mIntegralDetailCountTv;  // 积分
        private TextView mIntegralDetailTimeTv; // 时间

        public IntegralDetailHolder(@NonNull View itemView) {
            super(itemView);
            mIntegralDetailTypeIncomeTv = itemView.findViewById(R.id.type_income);
            mIntegralDetailTypeExpendTv = itemView.findViewById(R.id.type_expend);
            mIntegralDetailNameTv = itemView.findViewById(R.id.name);
            mIntegralDetailCountTv = itemView.findViewById(R.id.count);
            mIntegralDetailTimeTv = itemView.findViewById(R.id.date);
        }
    }
}

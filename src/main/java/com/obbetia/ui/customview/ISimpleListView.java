package com.obbetia.ui.customview;

/**
 * ListView的UI相关接口
 */
public interface ISimpleListView {
    /**
     * @Description:设置焦点view与非焦点view的动画效果
     * @param type
     */
    public void setAnimation(int type);

    /**
     * @Description 设置分隔方向
     */
    public void setDivide(int direction);


    /**
     * @Description:锁定ListView焦点位置
     * @param pos 需要获取或则恢复焦点的位置
     */
    public void setAlwaysFocusPos(int pos);

    /**
     * @Description:设置焦点在哪个位置
     * @param pos 焦点目标位置
     */
    public void setFocus(int pos);

    /**
     * @Description:获取焦点项目的位置
     * @return position
     */
    public int getFocusPos();

    /**
     * @Description:设置焦点项目选中状态
     */
    public void setSelected(int pos,boolean isSelected);

    /**
     * @Description:获取选中项目的位置
     * @return position
     */
    public int getSelectedPos();

    /**
     * @Description:给listview设置项目分隔图片
     * @param res0 分隔图片
     */
    public void setDivideImageResource(int res0);


    /**
     * @Description:根据需求屏蔽掉相应方向的按键
     */
    public void shieldKey(boolean left, boolean right, boolean up, boolean down);


    /**
     * 通过此方法获取适配器
     */
    public BaseAdapter getAdapter();

    /**
     * 通过此方法设置适配器
     */
    public void setAdapter(BaseAdapter adapter);

    /**
     * 通过此方法设置接口，方向键回调
     */
    public void setBoundaryListener(OnBoundaryListener listener);

}

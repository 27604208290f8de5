/*
 * Callback that receives the new selected-item count after a checkbox click.
 */
package cn.brirovo.vr.adapter;

public interface CountListener
{
    public void onCountChanged(int count);
}

/*
 * An empty interface that gives MessagePresenter a view type to hold.
 */
package com.prinelia.kuaizhi.model_message.view;

public interface IMessageView {
}

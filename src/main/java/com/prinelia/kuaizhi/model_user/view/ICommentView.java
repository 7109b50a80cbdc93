/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.prinelia.kuaizhi.model_user.view;

public interface ICommentView {
}

/*
 * Adds no members; implementers get only what Model declares.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;

public interface ShareView extends Model {
}

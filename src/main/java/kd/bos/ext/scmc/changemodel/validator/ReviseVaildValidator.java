/*
 * Adds an error for each bill whose billstatus is not "C", so only audited bills can become
 * effective; a null status also fails, because the comparison starts from the constant.
 */
package kd.bos.ext.scmc.changemodel.validator;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

/**
 * 变更生效校验：变更单审核后才能生效
 */
public class ReviseVaildValidator extends AbstractValidator {

	@Override
	public void validate() {
		for (ExtendedDataEntity dataEntity : dataEntities) {
			if (!"C".equals(dataEntity.getDataEntity().getString("billstatus"))) {
				addErrorMessage(dataEntity, ResManager.loadKDString("单据未审核，不能变更生效。", "ReviseVaildValidator_0", "bos-ext-scmc"));
			}
		}
	}
}

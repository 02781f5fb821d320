/*
 * MyBatis mapper that reads every jes_inst row as an Inst, ordered by INST_ID.
 */
package jes.subsystem.dao;

import java.util.List;

import jes.pub.entity.Inst;

import org.apache.ibatis.annotations.Select;

/**
 * 机构 jes_inst
 */
public interface InstMapper {

	/**
	 * The column aliases match Inst property names, so MyBatis fills each field by name.
	 */
	@Select("select INST_ID instId, INST_NAME instName, INST_SMP_NAME instSmpName, PARENT_INST_ID parentInstId, "
			+ "INST_LICENCE_CODE instLicenceCode, LEGAL_PERSON_CODE legalPersonCode, LEGAL_PERSON_TYPE legalPersonType "
			+ "from jes_inst order by INST_ID")
	List<Inst> selectAll();
}

/*
 * Static conversions between BACnet values and display data. Engineering units go through the
 * WB_ConvertUnit singleton, event states go through toString, and monitoring names and process IDs
 * go through the MonitoringTable singleton. Alarm grades are mapped to and from priorities and
 * grade strings by three fixed tables. A failed grade or priority lookup prints an
 * IllegalArgumentException stack trace and returns -1 or an empty string instead of throwing.
 */
package com.selletor.BUILDAC.bacnet.bacutil;

import com.selletor.bacnet.asn1.ASN1Encodable;
import com.selletor.bacnet.basepdu.BACnetEngineeringUnits;
import com.selletor.bacnet.basepdu.BACnetEventState;
import com.selletor.bacnet.basepdu.Unsigned32;
import com.selletor.bacnet.basepdu.Unsigned8;

/**
 * BACnetの単位、警報状態、通報機能名、警報ランクなどの変換を
 * 提供するユーティリティclass
 *
 */
public abstract class BACnetUtil {
    
    public static String toUnitString(BACnetEngineeringUnits units) {
        return WB_ConvertUnit.getWB_ConvertUnit().toString(units);
    }
    
    /**
     * Returns null for any other encodable type, and also for null, since instanceof is false for
     * null.
     */
    public static String toUnitString(ASN1Encodable encodableUnits) {
        if (encodableUnits instanceof BACnetEngineeringUnits) {
            return toUnitString((BACnetEngineeringUnits)encodableUnits);
        }
        return null;
    }
    
	public static BACnetEngineeringUnits toBACnetEngineeringUnits(String units) {
		return WB_ConvertUnit.getWB_ConvertUnit().toBACnetEngineeringUnits(units);
	}
    
    /**
     * A null event state throws NullPointerException from toString.
     */
    public static String toAlarmString(BACnetEventState bacnetEventState) {
        return bacnetEventState.toString();
    }

    /**
     * Follows the same null-for-other-types rule as the unit overload.
     */
    public static String toAlarmString(ASN1Encodable encodableEventState) {
        if (encodableEventState instanceof BACnetEventState) {
            return toAlarmString((BACnetEventState)encodableEventState);
        }
        return null;
    }

    /**
     * プロセスID ⇒ 通報機能名
     * @param processId
     * @return 通報機能名
     */
    public static String toMonitoringName(final int processId) {
    	return MonitoringTable.getInstance().toMonitoringName(processId);
    }

    /**
     * プロセスID ⇒ 通報機能名
     * @param processId
     * @return 通報機能名
     */
    public static String toMonitoringName(final Unsigned32 processId) {
    	return MonitoringTable.getInstance().toMonitoringName(processId);
    }
    
    /**
     * 通報機能名 ⇒ プロセスID 
     * @param functionName
     * @return プロセスID
     */
    public static int toProcessIdFromMonitoringName(final String functionName) {
    	return MonitoringTable.getInstance().toProcessIdFromMonitoringName(functionName);
    }

    /**
     * 監視機能の名前リスト
     * @return 監視機能名の配列
     */
    public static String[] getMonitoringNameList() {
    	return MonitoringTable.getInstance().getMonitoringNameList();
    }

    /**
     * プロセスIDのリスト
     * @return プロセスIDの配列
     */
    public static int[] getProcessIdList() {
    	return MonitoringTable.getInstance().getProcessIdList();
    }
    
    /**
     * 優先順位（数値）を警報としてのランクに変換
     */
    public static int priorityToAlarmGrade(Unsigned8 priority) {
        return priorityToAlarmGrade(priority.intValue());
    }
    /**
     * Indexed by priority: even priorities 0, 2, 4 and 6 map to grades 3, 2, 1 and 0, and odd
     * priorities map to -1.
     */
    private static final int[] priority2grade = {3, -1, 2, -1, 1, -1, 0, -1};
    /**
     * 優先順位（数値）を警報としてのランクに変換
     */
    public static int priorityToAlarmGrade(int priority) {
        // The valid range is 0 to 7. Priority 8 prints a stack trace and returns -1, while
        // priority 5 passes this check but still yields -1 from the table.
        if (priority < 0 || priority >= priority2grade.length) {
            (new IllegalArgumentException("priorityToAlarmGrade: 範囲外でした。 value=" + priority)).printStackTrace();
            return -1;
        }
        return priority2grade[priority];
    }
    
    /**
     * 警報としてのランクを優先順位（数値）に変換
     */
    public static int alarmGradeToPriority(int grade) {
        // Valid grades are 0 to 3; grade 1 returns priority 4. The table is the inverse of
        // priority2grade for every even priority.
        if (grade < 0 || grade >= grade2priority.length) {
            (new IllegalArgumentException("alarmGradeToPriority: 範囲外でした。 value=" + grade)).printStackTrace();
            return -1;
        }
        return grade2priority[grade];
    }
    private static final int[] grade2priority = {6, 4, 2, 0};
    
    /**
     * Does a linear search of gradeString and returns the matching index as the grade, so the
     * third entry gives 2. An unmatched string returns -1, and a null strGrade throws
     * NullPointerException at equals.
     */
    public static int toAlarmGrade(String strGrade) {
        for(int i=0; i<gradeString.length; i++) {
            if(strGrade.equals(gradeString[i])) {
                return i;
            }
        }
        new IllegalArgumentException("toAlarmGrade: 対応する文字列がありませんでした。 strGrade=" + strGrade).printStackTrace();
        return -1;
    }
    
    public static String toAlarmGrade(int grade) {
        // Unlike the numeric conversions, an out-of-range grade yields an empty string instead of
        // -1.
        if(grade<0 || grade>=gradeString.length) {
            new IllegalArgumentException("toAlarmGrade: 対応する文字列がありませんでした。  grade=" + grade).printStackTrace();
            return "";
        }
        return gradeString[grade];
    }
    /**
     * The index is the grade, 0 to 3, matching the positions in grade2priority.
     */
    private static final String[] gradeString = {"軽", "中", "重", "特重"};


}

package veldetra.Robot;

import veldetra.Vector.Matrix;
import veldetra.Vector.dataAngel;
import veldetra.Vector.dataQuatan;

/**
 * Tool and frame changes on poses. Each method converts all inputs to representation 0, combines
 * them there, and converts the result back to iDirection, so all inputs must be given in the same
 * representation.
 */
public class ToolFrame 
	extends Matrix 
{

	

	/**
	 * change vector from one tool coordinate system to other one 
	 * @param daPos dataAngel to be changed
	 * @param daOldTool dataAngel old tool
	 * @param daNewTool dataAngel new tool
	 * @param iDirection direction of position
	 * @return changed vector
	 */
	public static dataAngel changeTool(dataAngel daPos, dataAngel daOldTool, dataAngel daNewTool, int iDirection){
		// Any null input gives null rather than an exception.
		if(daPos == null || daOldTool == null || daNewTool == null)
			return null;
		dataAngel daReturn = new dataAngel(daPos);
		dataAngel daOld = new dataAngel(daOldTool);
		dataAngel daNew = new dataAngel(daNewTool);
		
		// direction 3: position is given as quaternion
		if(iDirection == I_QUATAN)
		{
			daReturn = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daPos), I_ZYX);
			daOld = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daOld), I_ZYX);
			daNew = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daNew), I_ZYX);
		}
		else
		{
			daReturn = convertVector(daReturn, iDirection, I_ZYX);
			daOld = convertVector(daOld, iDirection, I_ZYX);
			daNew = convertVector(daNew, iDirection, I_ZYX);
		}
		// The old tool is taken off before the new one is put on.
		daReturn = addVectors(subVectors(daReturn, daOld, I_ZYX),daNew, I_ZYX);
		
		if(iDirection == I_QUATAN)
		{
			// Converts back to quaternion form so the result matches the form of the input.
			daReturn = dataAngel.getDataAngelFromDataQuatan(convertAngelToQuatan(daReturn, I_ZYX));
		}
		else
		{
			daReturn = convertVector(daReturn, I_ZYX, iDirection);
		}
		return daReturn;
	}
	
	/**
	 * convert vector to a new frame 
	 * @param daPos dataAngel to be converted
	 * @param daOldFrame dataAngel old frame
	 * @param daNewFrame dataAngel new frame
	 * @param iDirection direction of position
	 * @return converted vector
	 */
	public static dataAngel changeFrame(dataAngel daPos, dataAngel daOldFrame, dataAngel daNewFrame, int iDirection){
		if(daPos == null || daOldFrame == null || daNewFrame == null)
			return null;
		dataAngel daReturn = new dataAngel(daPos);
		dataAngel daOld = new dataAngel(daOldFrame);
		dataAngel daNew = new dataAngel(daNewFrame);
		if(iDirection == I_QUATAN)
		{
			daReturn = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daReturn), I_ZYX);
			daOld = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daOld), I_ZYX);
			daNew = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daNew), I_ZYX);
		}
		else
		{
			daReturn = convertVector(daReturn, iDirection, I_ZYX);
			daOld = convertVector(daOld, iDirection, I_ZYX);
			daNew = convertVector(daNew, iDirection, I_ZYX);
		}
		// Putting the old frame in front of the position expresses it relative to the base.
		daReturn = addVectors(daOld, daReturn, I_ZYX);
		// The new frame is removed in two steps. Its inverted translation is applied first, then
		// its inverted rotation, and the order of these two addVectors calls affects the result.
		dataAngel daXYZ = new dataAngel(daNew.dX, daNew.dY, daNew.dZ, 0 , 0 , 0);
		dataAngel daRot = new dataAngel(0 , 0 , 0 , daNew.dR1, daNew.dR2, daNew.dR3);
		daXYZ = invertVectors(daXYZ, I_ZYX);
		daRot = invertVectors(daRot, I_ZYX);
		daReturn = addVectors(daXYZ, daReturn, I_ZYX);
		daReturn = addVectors(daRot, daReturn, I_ZYX);
		if(iDirection == I_QUATAN)
		{
			daReturn = dataAngel.getDataAngelFromDataQuatan(convertAngelToQuatan(daReturn, I_ZYX));
		}
		else
		{
			daReturn = convertVector(daReturn, I_ZYX, iDirection);
		}
		return daReturn;
	}
	
	
	/**
	 * Change External axis to <0,0,0,0,0,0>
	 * change vector that a frame with clean external axis and this tool would result in the old frame with the external axis as param
	 * @param daPos dataAngel to be converted
	 * @param daToolIn dataAngel tool data
	 * @param daFrameIn dataAngel with external axis
	 * @param iDirection direction of position
	 * @return new dataAngel for program 
	 */
	public static dataAngel changeExternalToZero(dataAngel daPos, dataAngel daToolIn, dataAngel daFrameIn, int iDirection){
		if(daPos == null || daToolIn == null || daFrameIn == null)
			return null;
		dataAngel daReturn = new dataAngel(daPos);
		dataAngel daTool = new dataAngel(daToolIn);
		dataAngel daFrame = new dataAngel(daFrameIn);
		if(iDirection == I_QUATAN)
		{
			daReturn = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daReturn), I_ZYX);
			daTool = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daTool), I_ZYX);
			daFrame = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daFrame), I_ZYX);
		}
		else
		{
			daReturn = convertVector(daReturn, iDirection, I_ZYX);
			daTool = convertVector(daTool, iDirection, I_ZYX);
			daFrame = convertVector(daFrame, iDirection, I_ZYX);
		}
		daReturn = subVectors(daReturn, daTool, I_ZYX);
		daReturn = addVectors(daFrame, daReturn, I_ZYX);
		// The whole chain frame + (pos - tool) is inverted, not just one part.
		// changeZeroToExternal builds the matching reverse.
		daReturn = invertVectors(daReturn, I_ZYX);
		
		if(iDirection == I_QUATAN)
		{
			daReturn = dataAngel.getDataAngelFromDataQuatan(convertAngelToQuatan(daReturn, I_ZYX));
		}
		else
		{
			daReturn = convertVector(daReturn, I_ZYX, iDirection);
		}
		return daReturn;
	}
	
	/**
	 * Change External axis to old one
	 * change vector to a frame with possible external axis, when a tool frame is changed with clean external axis would result in the old frame with the external axis as param
	 * @param daPos dataAngel to be converted
	 * @param daToolIn dataAngel tool data
	 * @param daFrameIn dataAngel with external axis
	 * @param iDirection direction of position
	 * @return new dataAngel for program
	 */
	public static dataAngel changeZeroToExternal(dataAngel daPos, dataAngel daToolIn, dataAngel daFrameIn, int iDirection){
		if(daPos == null || daToolIn == null || daFrameIn == null)
			return null;
		dataAngel daReturn = new dataAngel(daPos);
		dataAngel daTool = new dataAngel(daToolIn);
		dataAngel daFrame = new dataAngel(daFrameIn);
		if(iDirection == I_QUATAN)
		{
			daReturn = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daReturn), I_ZYX);
			daTool = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daTool), I_ZYX);
			daFrame = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daFrame), I_ZYX);
		}
		else
		{
			daReturn = convertVector(daReturn, iDirection, I_ZYX);
			daTool = convertVector(daTool, iDirection, I_ZYX);
			daFrame = convertVector(daFrame, iDirection, I_ZYX);
		}
		// Mirror of changeExternalToZero: inverts the position before adding the tool, then puts
		// the inverted frame in front.
		daReturn = addVectors(invertVectors(daReturn, I_ZYX), daTool, I_ZYX);
		daReturn = addVectors(invertVectors(daFrame, I_ZYX), daReturn, I_ZYX);
		
		if(iDirection == I_QUATAN)
		{
			daReturn = dataAngel.getDataAngelFromDataQuatan(convertAngelToQuatan(daReturn, I_ZYX));
		}
		else
		{
			daReturn = convertVector(daReturn, I_ZYX, iDirection);
		}
		return daReturn;
	}


	
}

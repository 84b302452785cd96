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
		if(iDirection == 3)
		{
			daReturn = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daPos), 0);
			daOld = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daOld), 0);
			daNew = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daNew), 0);
		}
		else
		{
			daReturn = convertVector(daReturn, iDirection, 0);
			daOld = convertVector(daOld, iDirection, 0);
			daNew = convertVector(daNew, iDirection, 0);
		}
		// The old tool is taken off before the new one is put on.
		daReturn = addVectors(subVectors(daReturn, daOld, 0),daNew, 0);
		
		if(iDirection == 3)
		{
			// Converts back to quaternion form so the result matches the form of the input.
			daReturn = dataAngel.getDataAngelFromDataQuatan(convertAngelToQuatan(daReturn, 0));
		}
		else
		{
			daReturn = convertVector(daReturn, 0, iDirection);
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
		if(iDirection == 3)
		{
			daReturn = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daReturn), 0);
			daOld = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daOld), 0);
			daNew = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daNew), 0);
		}
		else
		{
			daReturn = convertVector(daReturn, iDirection, 0);
			daOld = convertVector(daOld, iDirection, 0);
			daNew = convertVector(daNew, iDirection, 0);
		}
		// Putting the old frame in front of the position expresses it relative to the base.
		daReturn = addVectors(daOld, daReturn, 0);
		// The new frame is removed in two steps. Its inverted translation is applied first, then
		// its inverted rotation, and the order of these two addVectors calls affects the result.
		dataAngel daXYZ = new dataAngel(daNew.dX, daNew.dY, daNew.dZ, 0 , 0 , 0);
		dataAngel daRot = new dataAngel(0 , 0 , 0 , daNew.dR1, daNew.dR2, daNew.dR3);
		daXYZ = invertVectors(daXYZ, 0);
		daRot = invertVectors(daRot, 0);
		daReturn = addVectors(daXYZ, daReturn, 0);
		daReturn = addVectors(daRot, daReturn, 0);
		if(iDirection == 3)
		{
			daReturn = dataAngel.getDataAngelFromDataQuatan(convertAngelToQuatan(daReturn, 0));
		}
		else
		{
			daReturn = convertVector(daReturn, 0, iDirection);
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
		if(iDirection == 3)
		{
			daReturn = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daReturn), 0);
			daTool = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daTool), 0);
			daFrame = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daFrame), 0);
		}
		else
		{
			daReturn = convertVector(daReturn, iDirection, 0);
			daTool = convertVector(daTool, iDirection, 0);
			daFrame = convertVector(daFrame, iDirection, 0);
		}
		daReturn = subVectors(daReturn, daTool, 0);
		daReturn = addVectors(daFrame, daReturn, 0);
		// The whole chain frame + (pos - tool) is inverted, not just one part.
		// changeZeroToExternal builds the matching reverse.
		daReturn = invertVectors(daReturn, 0);
		
		if(iDirection == 3)
		{
			daReturn = dataAngel.getDataAngelFromDataQuatan(convertAngelToQuatan(daReturn, 0));
		}
		else
		{
			daReturn = convertVector(daReturn, 0, iDirection);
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
		if(iDirection == 3)
		{
			daReturn = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daReturn), 0);
			daTool = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daTool), 0);
			daFrame = convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daFrame), 0);
		}
		else
		{
			daReturn = convertVector(daReturn, iDirection, 0);
			daTool = convertVector(daTool, iDirection, 0);
			daFrame = convertVector(daFrame, iDirection, 0);
		}
		// Mirror of changeExternalToZero: inverts the position before adding the tool, then puts
		// the inverted frame in front.
		daReturn = addVectors(invertVectors(daReturn, 0), daTool, 0);
		daReturn = addVectors(invertVectors(daFrame, 0), daReturn, 0);
		
		if(iDirection == 3)
		{
			daReturn = dataAngel.getDataAngelFromDataQuatan(convertAngelToQuatan(daReturn, 0));
		}
		else
		{
			daReturn = convertVector(daReturn, 0, iDirection);
		}
		return daReturn;
	}


	
}

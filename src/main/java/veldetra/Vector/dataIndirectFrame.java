/*
 * Holds a frame as position, three rotations, a fourth value dQ4 and an averaged error, and merges
 * several such frames into one. calcAvarage takes frame 0 as the base and gets each other frame's
 * offset from it through Matrix.subVectors. It averages those offsets and adds them to the base,
 * which it changes in place and then replaces with a converted copy.
 */
package veldetra.Vector;

public class dataIndirectFrame {

	
	public double dX;
	public double dY;
	public double dZ;
	
	public double dR1;
	public double dR2;
	public double dR3;
	
	public double dQ4;	
	
	public double dAvarageError;

	
	/**
	 * Sets dAvarageError to 0.0, so callers that need an error value must set it afterwards.
	 */
	public static dataIndirectFrame getDataIndirectFrameFromDataAngel(dataAngel daFrame){
		
		if(daFrame == null) return null;
		
		dataIndirectFrame daIndirectFrame = new dataIndirectFrame();
		
		daIndirectFrame.dX = daFrame.dX;
		daIndirectFrame.dY = daFrame.dY;
		daIndirectFrame.dZ = daFrame.dZ;
		
		daIndirectFrame.dR1 = daFrame.dR1;
		daIndirectFrame.dR2 = daFrame.dR2;
		daIndirectFrame.dR3 = daFrame.dR3;
		
		daIndirectFrame.dQ4 = daFrame.dQ4;
		daIndirectFrame.dAvarageError = 0.0;		
		
		return daIndirectFrame;
		
	}
		
	
	
	public static dataIndirectFrame[] addDataIndirectFrame( dataIndirectFrame[] daIndirectFrame, dataIndirectFrame daNewIndirectFrame){
		if(daIndirectFrame != null){
			dataIndirectFrame[] daTempIndirectFrame = new dataIndirectFrame[daIndirectFrame.length + 1];
			for(int i = 0; i < daIndirectFrame.length; i++){
				daTempIndirectFrame[i] = daIndirectFrame[i];
			}
			daTempIndirectFrame[daIndirectFrame.length] = daNewIndirectFrame;
			return daTempIndirectFrame;	
		} else {
			dataIndirectFrame[] daTempIndirectFrame = new dataIndirectFrame[]{daNewIndirectFrame};
			return daTempIndirectFrame; 
		}		
	}
	
	
	/**
	 * Averages over all frames including the base, whose own offset counts as zero. With X offsets
	 * 3 and 6 for frames 1 and 2 of three, the sum 9 divided by 3 moves the base X by 3. The error
	 * average likewise starts from frame 0's error.
	 */
	public static dataIndirectFrame calcAvarage(dataIndirectFrame[] daFrame, int iDirection ){
		if(daFrame == null || daFrame.length == 0) return null;
		// A single frame is returned as is, without conversion.
		if(daFrame.length == 1) return daFrame[0]; 
		
				
		dataAngel daFrame0 = dataAngel.getDataAngelFromDataIndirectFrame(daFrame[0]);		
		dataAngel daFrameResult = new dataAngel();
		

		double dAvarageError = daFrame[0].dAvarageError;
		
		//calulate relative Frame
		for(int x = 1; x < daFrame.length; x++){

			dataAngel daFrameCalc = dataAngel.getDataAngelFromDataIndirectFrame(daFrame[x]);	
			daFrameCalc = veldetra.Vector.Matrix.subVectors(daFrameCalc, daFrame0, iDirection);
							
				daFrameResult.dX += daFrameCalc.dX;
				daFrameResult.dY += daFrameCalc.dY;
				daFrameResult.dZ += daFrameCalc.dZ;
				
				daFrameResult.dR1 += daFrameCalc.dR1;
				daFrameResult.dR2 += daFrameCalc.dR2;
				daFrameResult.dR3 += daFrameCalc.dR3;
				
				dAvarageError += daFrame[x].dAvarageError;
		}	
			
		//do avarage
		daFrameResult.dX /= daFrame.length;
		daFrameResult.dY /= daFrame.length;
		daFrameResult.dZ /= daFrame.length;
			
		daFrameResult.dR1 /= daFrame.length;
		daFrameResult.dR2 /= daFrame.length;
		daFrameResult.dR3 /= daFrame.length;		
		
		dAvarageError /= daFrame.length;
		
		//add to base Frame
		daFrame[0].dX += daFrameResult.dX; 
		daFrame[0].dY += daFrameResult.dY;
		daFrame[0].dZ += daFrameResult.dZ;
			
		daFrame[0].dR1 += daFrameResult.dR1;
		daFrame[0].dR2 += daFrameResult.dR2;
		daFrame[0].dR3 += daFrameResult.dR3;		
				
		daFrame[0].dQ4 += daFrameResult.dQ4;
				
		dataAngel daConvert = veldetra.Vector.Matrix.convertVector(dataAngel.getDataAngelFromDataIndirectFrame(daFrame[0]), iDirection, iDirection);
		// The round trip through dataAngel resets the error to zero, so it must be restored after
		// this line; the array slot now holds the new object.
		daFrame[0] = getDataIndirectFrameFromDataAngel(daConvert);	
		
		daFrame[0].dAvarageError = dAvarageError; //set error
	
		return daFrame[0];
	}
	
	
}

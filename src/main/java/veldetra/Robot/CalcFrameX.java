package veldetra.Robot;

import veldetra.Vector.Matrix;
import veldetra.Vector.dataAngel;
import veldetra.Vector.dataPos;

/**
 * Static helpers that work out the rotation angles, in degrees, that turn the point daPos so that
 * the rotated point has the smallest remaining Y and/or Z component. Each angle first comes from
 * asin or acos, then its sign is chosen by trying both signs.
 */
public class CalcFrameX extends Matrix {

    /**
     * Returns the rotation about X in dR1 (tried via getMatrixFromAngelXYZRot321 with dR1) and
     * then the rotation about Y in dR2. The Y stage works on the point after the X rotation. daPos
     * must not be null.
     */
    public static dataAngel getRotationXY(dataPos daPos) {
        dataAngel daAngelResult = new dataAngel();
        dataAngel daAngel = new dataAngel();

        daAngel.dR1 = 0.0;
        daAngel.dR2 = 0.0;  // Pitch
        daAngel.dR3 = 0.0;  // Roll

        // Translationsvektor
        double[] dMatrixPosTemp = new double[3];
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        // Matrix Ursprung bilden
        double[][] dMatrixPos1 = getMatrixFromAngelZYX(daAngel, false);
        // Position in Matrix einsetzen
        dMatrixPos1 = getPosMatrix(dMatrixPos1, dMatrixPosTemp);

        // Position X=Referenzpunkt
        dMatrixPosTemp[0] = daPos.dX;           // X-Wert
        dMatrixPosTemp[1] = daPos.dY;           // Y-Wert
        dMatrixPosTemp[2] = daPos.dZ;           // Z-Wert

        // Matrix neue Position bilden
        double[][] dMatrixPos2 = getMatrixFromAngelZYX(daAngel, false);
        boolean bMatrixTurned = false;
        // asin alone only yields -90..90 degrees, so for a point with negative Z the orientation
        // is first multiplied by createNullVektor(1, -1, -1), and 180 degrees are added after the
        // asin. This happens before the position is inserted.
        if (dMatrixPosTemp[2] < 0){
            // Vorläufig wird die Matrix umgestuelpt
            double[][] dNullVektor = createNullVektor(1, -1, -1);
            dMatrixPos2 = MatrixMultiplicate(dNullVektor, dMatrixPos2);
            bMatrixTurned=true;
        }
        dMatrixPos2 = getPosMatrix(dMatrixPos2, dMatrixPosTemp);

        // Inverse der Ursprungsmatrix bilden (User Base Frame)
        dMatrixPos1 = inverseMatrix4x4(dMatrixPos1);

        // Matrixmultiplikation um den Winkelversatz zu ermitteln (Base Frame)
        dMatrixPos2 = MatrixMultiplicate4(dMatrixPos2, dMatrixPos1);

        // Rotieren um X
        double dSkalar = Math.pow(dMatrixPos2[1][3], 2) + 
                         Math.pow(dMatrixPos2[2][3], 2);
        // Angle of the point in the Y/Z plane. Example: Y=3, Z=4 gives dSkalar=25 and
        // asin(3/5)=36.87, so dAngel=-36.87.
        double dAngel  = Math.asin(dMatrixPos2[1][3]/Math.sqrt(dSkalar)) * 
                          180.0 / Math.PI * -1.0;
        // Double.toString(NaN) is "NaN", so this catches the 0/0 that occurs when Y and Z are both
        // zero. No X rotation is then needed and the angle becomes 0.
        if (String.valueOf(dAngel).equals(String.valueOf(Double.NaN))) {
            dAngel = 0.0;
        }
        
        if (bMatrixTurned){
            // With the flip, dR1 can end up anywhere from 90 to 270, or from -270 to -90 after the
            // sign test below, not only within -90..90.
            dAngel += 180.0;
        }
        
        dataAngel daPos2Temp = new dataAngel();
        daPos2Temp.dR1 = dAngel;
        daPos2Temp.dR2 = 0.0;
        daPos2Temp.dR3 = 0.0;
        // Translationsvektor
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;
        double[][] dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp, false);
        // Position in Matrix einsetzen
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        // Matrixmultiplikation um die anfallende Y-Koordiante zu ermitteln
        double dChkValue1 = Math.abs(MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2)[1][3]);

        // Winkel umkehren
        dAngel = -dAngel;
        daPos2Temp.dR1 = dAngel;
        // Matrixmultiplikation um die anfallende Y-Koordiante zu ermitteln
        dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp, false);
        // Position in Matrix einsetzen
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
        double[][] dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        double dChkValue2 = Math.abs(dMatrixPos2Temp[1][3]);
        // Auswertung
        if (dChkValue1 == dChkValue2) {
            if (dMatrixPos2Temp[0][3] < 0.0) {
                // Winkel umkehren
                dAngel = -dAngel;
                daPos2Temp.dR1 = dAngel;
                // Matrixmultiplikation um die anfallende Y-Koordiante zu ermitteln
                dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp, false);
                // Position in Matrix einsetzen
                dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
                dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
            }
        } else if (dChkValue1 <= dChkValue2) {
            // Winkel umkehren
            dAngel = -dAngel;
            daPos2Temp.dR1 = dAngel;
            // Matrixmultiplikation um die anfallende Y-Koordiante zu ermitteln
            dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp, false);
            // Position in Matrix einsetzen
            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
            dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }
        // On every path dMatrixPos2Temp was computed with the final dAngel, so the Y stage starts
        // from the point as rotated about X.
        dMatrixPos2 = dMatrixPos2Temp;
        // Winkelwert wieder in R1 setzen
        daAngelResult.dR1 = dAngel;

        // Rotieren um Y
        dSkalar = Math.pow(dMatrixPos2[0][3], 2) + Math.pow(dMatrixPos2[1][3], 2) + 
                  Math.pow(dMatrixPos2[2][3], 2);
        // Uses the full length, so the ratio stays within -1..1. Example: X=3, Y=0, Z=4 gives
        // -asin(4/5)=-53.13. It is NaN only for the zero point, which becomes 0.
        dAngel  = -Math.asin(dMatrixPos2[2][3]/Math.sqrt(dSkalar)) * 180.0 / Math.PI;
        if (String.valueOf(dAngel).equals(String.valueOf(Double.NaN))) {
            dAngel = 0.0;
        }
        daPos2Temp = new dataAngel();
        daPos2Temp.dR1 = 0.0;
        daPos2Temp.dR2 = dAngel;
        daPos2Temp.dR3 = 0.0;
        // Translationsvektor
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;
        dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp, false);
        // Position in Matrix einsetzen
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        // Matrixmultiplikation um die anfallende Z-Koordiante zu ermitteln
        dChkValue1 = Math.abs(MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2)[2][3]);

        // Winkel umkehren
        dAngel = -dAngel;
        daPos2Temp.dR2 = dAngel;
        // Matrixmultiplikation um die anfallende Z-Koordiante zu ermitteln
        dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp, false);
        // Position in Matrix einsetzen
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
        dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        dChkValue2 = Math.abs(dMatrixPos2Temp[2][3]);
        // Auswertung
        if (dChkValue1 == dChkValue2) {
            if (dMatrixPos2Temp[0][3] < 0.0) {
                // Winkel umkehren
                dAngel = -dAngel;
                daPos2Temp.dR2 = dAngel;
                // Matrixmultiplikation um die anfallende Z-Koordiante zu ermitteln
                dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp, false);
                // Position in Matrix einsetzen
                dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
                dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
            }
        } else if (dChkValue1 <= dChkValue2) {
            // Winkel umkehren
            dAngel = -dAngel;
            daPos2Temp.dR2 = dAngel;
            // Matrixmultiplikation um die anfallende Z-Koordiante zu ermitteln
            dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp, false);
            // Position in Matrix einsetzen
            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
            dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }
        // Winkelwert wieder in R2 setzen
        daAngelResult.dR2 = dAngel;
        return daAngelResult;
    }
    
    /**
     * Same procedure as getRotationXY, but dR1 is the rotation about Z (minimising Y) and dR2 the
     * rotation about Y (minimising Z). Both test matrices come from getMatrixFromAngelZYX.
     */
    public static dataAngel getRotationZY(dataPos daPos){
        dataAngel daAngelResult = new dataAngel();
        dataAngel daAngel = new dataAngel();

        daAngel.dR1 = 0.0;
        daAngel.dR2 = 0.0;  // Pitch
        daAngel.dR3 = 0.0;  // Roll

        // Translationsvektor
        double[] dMatrixPosTemp = new double[3];
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        // Matrix Ursprung bilden
        double[][] dMatrixPos1 = getMatrixFromAngelZYX(daAngel, false);
        // Position in Matrix einsetzen
        dMatrixPos1 = getPosMatrix(dMatrixPos1, dMatrixPosTemp);

        // Position X=Referenzpunkt
        dMatrixPosTemp[0] = daPos.dX;           // X-Wert
        dMatrixPosTemp[1] = daPos.dY;           // Y-Wert
        dMatrixPosTemp[2] = daPos.dZ;           // Z-Wert

        // Matrix neue Position bilden
        double[][] dMatrixPos2 = getMatrixFromAngelZYX(daAngel, false);
        boolean bMatrixTurned = false;
        // Here the flip is triggered by negative X, with createNullVektor(-1, -1, 1), because the
        // Z angle below is taken from asin and cannot reach beyond ±90 degrees.
        if (dMatrixPosTemp[0] < 0){
            // Vorläufig wird die Matrix umgestuelpt
            double[][] dNullVektor = createNullVektor(-1, -1, 1);
            dMatrixPos2 = MatrixMultiplicate(dNullVektor, dMatrixPos2);
            bMatrixTurned=true;
        }
        dMatrixPos2 = getPosMatrix(dMatrixPos2, dMatrixPosTemp);

        // Inverse der Ursprungsmatrix bilden (User Base Frame)
        dMatrixPos1 = inverseMatrix4x4(dMatrixPos1);

        // Matrixmultiplikation um den Winkelversatz zu ermitteln (Base Frame)
        dMatrixPos2 = MatrixMultiplicate4(dMatrixPos2, dMatrixPos1);

        // Rotieren um Z
        double dSkalar = Math.pow(dMatrixPos2[0][3], 2) + 
                         Math.pow(dMatrixPos2[1][3], 2);
        // Example: X=4, Y=3 gives asin(3/5)=36.87, so dAngel=-36.87. It is NaN, and then 0, when X
        // and Y are both zero.
        double dAngel  = Math.asin(dMatrixPos2[1][3]/Math.sqrt(dSkalar)) * 
                          180.0 / Math.PI * -1.0;
        if (String.valueOf(dAngel).equals(String.valueOf(Double.NaN))) {
            dAngel = 0.0;
        }
        
        if (bMatrixTurned){
            dAngel += 180.0;
        }
        
        dataAngel daPos2Temp = new dataAngel();
        daPos2Temp.dR1 = dAngel;
        daPos2Temp.dR2 = 0.0;
        daPos2Temp.dR3 = 0.0;
        // Translationsvektor
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;
        double[][] dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
        // Position in Matrix einsetzen
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        // Matrixmultiplikation um die anfallende Y-Koordiante zu ermitteln
        double dChkValue1 = Math.abs(MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2)[1][3]);

        // Winkel umkehren
        dAngel = -dAngel;
        daPos2Temp.dR1 = dAngel;
        // Matrixmultiplikation um die anfallende Y-Koordiante zu ermitteln
        dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
        // Position in Matrix einsetzen
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
        double[][] dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        double dChkValue2 = Math.abs(dMatrixPos2Temp[1][3]);
        // Auswertung, 0 ist bereits, jetzt unter 180 Grad wird benoetigt
        if (dChkValue1 == dChkValue2) {
            if (dMatrixPos2Temp[0][3] < 0.0) {
                // Winkel umkehren
                dAngel = -dAngel;
                daPos2Temp.dR1 = dAngel;
                // Matrixmultiplikation um die anfallende Y-Koordiante zu ermitteln
                dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
                // Position in Matrix einsetzen
                dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
                dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
            }
        } else if (dChkValue1 <= dChkValue2) {
            // Winkel umkehren
            dAngel = -dAngel;
            daPos2Temp.dR1 = dAngel;
            // Matrixmultiplikation um die anfallende Y-Koordiante zu ermitteln
            dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
            // Position in Matrix einsetzen
            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
            dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }
        // The Y stage must see the point after the Z rotation. dMatrixPos2Temp always matches the
        // final dAngel here.
        dMatrixPos2 = dMatrixPos2Temp;
        // Winkelwert wieder in R1 setzen
        daAngelResult.dR1 = dAngel;

        // Rotieren um Y
        dSkalar = Math.pow(dMatrixPos2[0][3], 2) + Math.pow(dMatrixPos2[1][3], 2) + 
                  Math.pow(dMatrixPos2[2][3], 2);
        dAngel  = -Math.asin(dMatrixPos2[2][3]/Math.sqrt(dSkalar)) * 180.0 / Math.PI;
        if (String.valueOf(dAngel).equals(String.valueOf(Double.NaN))) {
            dAngel = 0.0;
        }
        daPos2Temp = new dataAngel();
        daPos2Temp.dR1 = 0.0;
        daPos2Temp.dR2 = dAngel;
        daPos2Temp.dR3 = 0.0;
        // Translationsvektor
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;
        dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
        // Position in Matrix einsetzen
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        // Matrixmultiplikation um die anfallende Z-Koordiante zu ermitteln
        dChkValue1 = Math.abs(MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2)[2][3]);

        // Winkel umkehren
        dAngel = -dAngel;
        daPos2Temp.dR2 = dAngel;
        // Matrixmultiplikation um die anfallende Z-Koordiante zu ermitteln
        dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
        // Position in Matrix einsetzen
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
        dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        dChkValue2 = Math.abs(dMatrixPos2Temp[2][3]);
        // Auswertung, 0 ist bereits, jetzt unter 180 Grad wird benoetigt
        if (dChkValue1 == dChkValue2) {
            if (dMatrixPos2Temp[0][3] < 0.0) {
                // Winkel umkehren
                dAngel = -dAngel;
                daPos2Temp.dR2 = dAngel;
                // Matrixmultiplikation um die anfallende Z-Koordiante zu ermitteln
                dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
                // Position in Matrix einsetzen
                dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
                dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
            }
        } else if (dChkValue1 <= dChkValue2) {
            // Winkel umkehren
            dAngel = -dAngel;
            daPos2Temp.dR2 = dAngel;
            // Matrixmultiplikation um die anfallende Z-Koordiante zu ermitteln
            dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
            // Position in Matrix einsetzen
            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
            dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }
        // Winkelwert wieder in R2 setzen
        daAngelResult.dR2 = dAngel;
        return daAngelResult;
    }
    
    /**
     * Single rotation about Z, returned in dR1 with dR2 and dR3 set to 0. acos covers 0..180
     * degrees, so no flip matrix is needed; only the sign is tested.
     */
    public static dataAngel getRotationZ(dataPos daPos){
        dataAngel daAngel = new dataAngel();
        
        daAngel.dR1 = 0.0;
        daAngel.dR2 = 0.0;  // Pitch
        daAngel.dR3 = 0.0;  // Roll
        
        // Translationsvektor
        double[] dMatrixPosTemp = new double[3];
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;
        
        // Matrix Ursprung bilden
        double[][] dMatrixPos1 = getMatrixFromAngelZYX(daAngel, false);
        // Position in Matrix einsetzen
        dMatrixPos1 = getPosMatrix(dMatrixPos1, dMatrixPosTemp);

        // Position X=Referenzpunkt
        dMatrixPosTemp[0] = daPos.dX;           // X-Wert
        dMatrixPosTemp[1] = daPos.dY;           // Y-Wert
        dMatrixPosTemp[2] = daPos.dZ;           // Z-Wert

        // Matrix neue Position bilden
        double[][] dMatrixPos2 = getMatrixFromAngelZYX(daAngel, false);
        dMatrixPos2 = getPosMatrix(dMatrixPos2, dMatrixPosTemp);

        // Inverse der Ursprungsmatrix bilden (User Base Frame)
        dMatrixPos1 = inverseMatrix4x4(dMatrixPos1);

        // Matrixmultiplikation um den Winkelversatz zu ermitteln (Base Frame)
        dMatrixPos2 = MatrixMultiplicate4(dMatrixPos2, dMatrixPos1);
        
        // Rotieren um Z
        double dSkalar = Math.pow(dMatrixPos2[0][3], 2) + 
                         Math.pow(dMatrixPos2[1][3], 2);
        // Example: X=3, Y=4 gives acos(3/5)=53.13 degrees before the sign test.
        double dAngel  = Math.acos(dMatrixPos2[0][3]/Math.sqrt(dSkalar)) * 
                         180.0 / Math.PI;
        // X and Y both zero gives 0/0. The angle is then 0.
        if (String.valueOf(dAngel).equals(String.valueOf(Double.NaN))) {
            dAngel = 0.0;
        }
        
        // Translationsvektor
        dataAngel daPos2Temp = new dataAngel(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        daPos2Temp.dR1 = dAngel;
        daPos2Temp.dR2 = 0.0;
        daPos2Temp.dR3 = 0.0;
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;
        double[][] dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
        // Position in Matrix einsetzen
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        // Matrixmultiplikation um den anfallenden Y-Wert zu sehen
        double dChkValue1 = Math.abs(MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2)
                                                         [1][3]);
       
        // Mit umgekehrtem Winkel pruefen
        dAngel = -dAngel;
        daPos2Temp.dR1 = dAngel;
        dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
        // Position in Matrix einsetzen
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
        // Matrixmultiplikation um den anfallenden Y-Wert zu sehen
        double dChkValue2 = Math.abs(MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2)[1]
                                                         [3]);
       
        // Auswertung
        if (dChkValue1 <= dChkValue2) {
            // Winkel umkehren
            dAngel = -dAngel;
            daPos2Temp.dR1 = dAngel;
            // Matrixrechnung
            dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
            // Position in Matrix einsetzen
            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
            // Matrixmultiplikation um den anfallenden Y-Wert zu sehen
            MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }
        daPos2Temp.dR1 = dAngel;
        return daPos2Temp;
    }

    /**
     * Single rotation about X, minimising the remaining Z. It is computed through dR1 but returned
     * in dR3, with dR1 and dR2 set to 0.
     */
    public static dataAngel getRotationX(dataPos daPos){
        dataAngel daAngel = new dataAngel();
        
        daAngel.dR1 = 0.0;
        daAngel.dR2 = 0.0;  // Pitch
        daAngel.dR3 = 0.0;  // Roll
        
        // Translationsvektor
        double[] dMatrixPosTemp = new double[3];
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        // Matrix Ursprung bilden
        double[][] dMatrixPos1 = getMatrixFromAngelXYZRot321(daAngel, false);
        // Position in Matrix einsetzen
        dMatrixPos1 = getPosMatrix(dMatrixPos1, dMatrixPosTemp);

        // Position X=Referenzpunkt
        dMatrixPosTemp[0] = daPos.dX;           // X-Wert
        dMatrixPosTemp[1] = daPos.dY;           // Y-Wert
        dMatrixPosTemp[2] = daPos.dZ;           // Z-Wert

        // Matrix neue Position bilden
        double[][] dMatrixPos2 = getMatrixFromAngelXYZRot321(daAngel, false);
        boolean bMatrixTurned = false;
        // asin only covers ±90 degrees, so a point with negative Y gets its orientation flipped
        // with createNullVektor(-1, -1, 1) and 180 degrees added later.
        if (dMatrixPosTemp[1] < 0){
            // Vorläufig wird die Matrix umgestuelpt
            double[][] dNullVektor = createNullVektor(-1, -1, 1);
            dMatrixPos2 = MatrixMultiplicate(dNullVektor, dMatrixPos2);
            bMatrixTurned=true;
        }
        dMatrixPos2 = getPosMatrix(dMatrixPos2, dMatrixPosTemp);

        // Inverse der Ursprungsmatrix bilden (User Base Frame)
        dMatrixPos1 = inverseMatrix4x4(dMatrixPos1);

        // Matrixmultiplikation um den Winkelversatz zu ermitteln (Base Frame)
        dMatrixPos2 = MatrixMultiplicate4(dMatrixPos2, dMatrixPos1);
        
        // Rotieren um X
        double dSkalar = Math.pow(dMatrixPos2[1][3], 2) + 
                         Math.pow(dMatrixPos2[2][3], 2);
        // No sign inversion here, unlike getRotationXY. Example: Y=4, Z=3 gives asin(3/5)=36.87. Y
        // and Z both zero gives NaN, which becomes 0.
        double dAngel  = Math.asin(dMatrixPos2[2][3]/Math.sqrt(dSkalar)) * 180.0 / Math.PI;
        if (String.valueOf(dAngel).equals(String.valueOf(Double.NaN))) {
            dAngel = 0.0;
        }
        
        if (bMatrixTurned){
            dAngel += 180.0;
        }
        
        // Translationsvektor
        dataAngel daPos2Temp = new dataAngel(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        daPos2Temp.dR1 = dAngel;
        daPos2Temp.dR2 = 0.0;
        daPos2Temp.dR3 = 0.0;
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;
        double[][] dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp, false);
        // Position in Matrix einsetzen
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        // Matrixmultiplikation um den anfallenden Z-Wert zu sehen
        double dChkValue1 = Math.abs(MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2)
                                                         [2][3]);
       
        // Mit umgekehrtem Winkel pruefen
        dAngel = -dAngel;
        daPos2Temp.dR1 = dAngel;
        dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp, false);
        // Position in Matrix einsetzen
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
        // Matrixmultiplikation um den anfallenden Z-Wert zu sehen
        double dChkValue2 = Math.abs(MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2)[2]
                                                         [3]);
       
        // Auswertung
        if (dChkValue1 <= dChkValue2) {
            // Winkel umkehren
            dAngel = -dAngel;
            daPos2Temp.dR1 = dAngel;
            // Matrixrechnung
            dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp, false);
            // Position in Matrix einsetzen
            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
            // Matrixmultiplikation um den anfallenden Z-Wert zu sehen
            MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }
        // Callers read this angle from dR3, not dR1.
        daPos2Temp.dR1 = 0.0;
        daPos2Temp.dR3 = dAngel;
        return daPos2Temp;
    }
}

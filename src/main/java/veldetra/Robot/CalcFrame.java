/*
 * Derives a frame's orientation from three measured points, and single-axis turn angles from one
 * point, as static helpers built on the inherited Matrix routines. Most methods first shift the
 * points so that point 0 becomes the origin. They then find turn angles one axis at a time, each
 * from the asin or acos of a ratio of coordinates. That ratio fixes the angle's size but not its
 * sign, so both signs are tried and the one that drives a chosen coordinate closer to zero is
 * kept. Each chosen turn is applied to the remaining points before the next angle is measured, so
 * the order of the steps shapes the result. The frame methods report the undoing of those turns,
 * as negated angles or through invertVectors, with point 0 as the position and an optional
 * conversion to another angle convention or a quaternion.
 */
package veldetra.Robot;

import veldetra.Vector.Matrix;
import veldetra.Vector.dataAngel;
import veldetra.Vector.dataPos;
import veldetra.Vector.dataQuatan;
import veldetra.common.SCInt;

/**
 * Every method is static and calls Matrix helpers such as subVectors, addVectors,
 * MatrixMultiplicate4 and convertVector without qualification. This works because those helpers
 * are inherited static members.
 */
public class CalcFrame extends Matrix {
    public static final int I_2X_3Y = 0; // Referenzposition x-Achse
    public static final int I_2X_3Z = 1; // Referenzposition x-Achse
    public static final int I_2Y_3X = 2; // Referenzposition y-Achse
    public static final int I_2Y_3Z = 3; // Referenzposition y-Achse
    public static final int I_2Z_3X = 4; // Referenzposition z-Achse
    public static final int I_2Z_3Y = 5; // Referenzposition z-Achse

    /**
     * Instances carry no state: the constructor does nothing and all methods are static.
     */
    public CalcFrame() {

    }

    /**
     * Returns getCrossProduct of two vectors built from the three points, or null when the array
     * is null or does not hold exactly three points. Both vectors come from subVectors with point
     * 0 as the second operand, so they share point 0 as their base. Each point is wrapped as a
     * dataAngel because subVectors works on that type, and the result is converted back to
     * dataPos.
     */
    public static dataPos getSkalarVec(dataPos[] daPos, boolean bInvert, boolean bNominal) {
        dataPos daReturn = null;
        if (daPos != null && daPos.length == 3) {

            // Sz Vek zum Ref ausch
            // Vektor 1:
            dataPos daVec1 = dataPos.getDataPosFromdataAngel(
                            subVectors(
                                    dataAngel.getDataAngelFromDataPos(daPos[1]), // daPos
                                    dataAngel.getDataAngelFromDataPos(daPos[0]), // daPos
                                    I_XYZ));
            // Vektor 2:
            dataPos daVec2 = dataPos.getDataPosFromdataAngel(
                            subVectors(
                                    dataAngel.getDataAngelFromDataPos(daPos[2]), // daPos
                                    dataAngel.getDataAngelFromDataPos(daPos[0]), // daPos
                                    I_XYZ));

            dataPos daVec3 = new dataPos();

            daReturn = getCrossProduct(daVec1, daVec2);

            // The optional inversion runs before the optional normalisation. The two flags are
            // independent, so all four combinations are possible.
            if (bInvert) {
                // Vektor umkehren:
                daReturn = dataPos.getDataPosFromdataAngel(
                                invertVectors(dataAngel.getDataAngelFromDataPos(daReturn), I_XYZ));
            }

            if (bNominal) {
                // Vektor normieren:
                daReturn = getNominalVector(daReturn);
            }
        }

        // A wrong point count yields null, so callers must check the result before using it.
        return daReturn;
    }

    /**
     * Returns null for a null array or fewer than three points; otherwise one entry per point.
     * SCInt.getIncrIntByMaxValue adds one and wraps, so entry i takes point i + 1 as origin, its x
     * axis towards point i + 3 and point i + 2 in its xy plane. Every entry has its translation
     * zeroed, so only its rotation part carries meaning.
     */
    public static dataAngel[] getFrame(dataPos[] daRef, int iDirection) {
        dataAngel[] daRes;

        // A null array and one with fewer than three points both give null rather than an empty
        // array.
        if (daRef == null) {
            daRes = null;
        } else if (daRef.length < 3) {
            daRes = null;
        } else {
            // Sz Vek zum Ref ausch
            dataAngel[] daSubRef1 = new dataAngel[daRef.length];
            // Each of these arrays holds one slot per point for that iteration's intermediate
            // value; only daRes leaves the method.
            dataAngel[] daSubRef2 = new dataAngel[daRef.length];
            dataAngel[] daStep1Ref = new dataAngel[daRef.length];
            dataAngel[] daStep2Ref = new dataAngel[daRef.length];
            dataAngel[] daYPaneStep1Ref = new dataAngel[daRef.length];
            dataAngel[] daYPaneStep2Ref = new dataAngel[daRef.length];

            daRes = new dataAngel[daRef.length];

            dataAngel[] daTestRefStep1 = new dataAngel[daRef.length];
            dataAngel[] daTestRefStep2 = new dataAngel[daRef.length];

            double[] dRzRef = new double[daRef.length];
            double[] dRyRef = new double[daRef.length];
            double[] dRxRef = new double[daRef.length];

            // Each pass builds one frame from the three points that SCInt.getIncrIntByMaxValue
            // picks for i, i + 1 and i + 2, so n points yield n frames.
            for (int i = 0; i < daRef.length; i++) {
                dataPos[] daTemp = new dataPos[3];

                daTemp[0] = daRef[SCInt.getIncrIntByMaxValue(i, daRef.length)];
                daTemp[1] = daRef[SCInt.getIncrIntByMaxValue(i + 1, daRef.length)];
                daTemp[2] = daRef[SCInt.getIncrIntByMaxValue(i + 2, daRef.length)];

                // Both direction vectors are taken relative to daTemp[0]. daSubRef1 (towards
                // daTemp[2]) decides the z and y turns, and daSubRef2 (towards daTemp[1]) decides
                // only the final x turn.
                daSubRef1[i] = subVectors(
                                dataAngel.getDataAngelFromDataPos(daTemp[2]), // dz
                                dataAngel.getDataAngelFromDataPos(daTemp[0]), // r
                                I_ZYX);
                daSubRef2[i] = subVectors(
                                dataAngel.getDataAngelFromDataPos(daTemp[1]), // dy
                                dataAngel.getDataAngelFromDataPos(daTemp[0]), // r
                                I_ZYX);

                // Rz:
                dRzRef[i] = CalculationRotations
                                .getRotationZ(dataPos.getDataPosFromdataAngel(daSubRef1[i]), CalculationRotations.iRotatedToX);
                // The z angle comes from CalculationRotations.getRotationZ with iRotatedToX as the
                // target, not from this class's getRotationZ. A pure-rotation dataAngel with dRz
                // in dR1 under I_ZYX is then added to both vectors. This turns them together, so
                // the y angle below is measured on the already z-turned vector.
                daStep1Ref[i] = addVectors(
                                new dataAngel(0.0, 0.0, 0.0, dRzRef[i], 0.0, 0.0), // Rot
                                daSubRef1[i], // RPos
                                I_ZYX);
                daYPaneStep1Ref[i] = addVectors(
                                new dataAngel(0.0, 0.0, 0.0, dRzRef[i], 0.0, 0.0), // Rot
                                daSubRef2[i], // RPos
                                I_ZYX);
                // Ry:
                dRyRef[i] = CalculationRotations
                                .getRotationY(dataPos.getDataPosFromdataAngel(daStep1Ref[i]), CalculationRotations.iRotatedToX);
                // The y angle is read from the z-turned first vector, and the same y turn is
                // applied to the second vector so that both stay in one frame.
                daStep2Ref[i] = addVectors(
                                new dataAngel(0.0, 0.0, 0.0, 0.0, dRyRef[i], 0.0), // Rot
                                daStep1Ref[i], // RPos
                                I_ZYX);
                daYPaneStep2Ref[i] = addVectors(
                                new dataAngel(0.0, 0.0, 0.0, 0.0, dRyRef[i], 0.0), // Rot
                                daYPaneStep1Ref[i], // RPos
                                I_ZYX);
                // Rx:
                dRxRef[i] = CalculationRotations
                                .getRotationX(dataPos.getDataPosFromdataAngel(
                                                daYPaneStep2Ref[i]),
                                                CalculationRotations.iRotatedToY);
                // Frame-ref berechnen:
                dataAngel daRotRefInv = invertVectors(
                                new dataAngel(0.0, 0.0, 0.0, dRxRef[i], dRyRef[i], dRzRef[i]), I_XYZ);

                // By this point the x angle has been read from the second vector after the z and y
                // turns, aiming at y. daRotRefInv holds the three angles in x, y, z slot order
                // under I_XYZ, inverted. Zeroing the rotation slots of daStep2Ref keeps only its
                // position part, so adding it below adds no further turn.
                daStep2Ref[i].dR1 = 0.0;
                daStep2Ref[i].dR2 = 0.0;
                daStep2Ref[i].dR3 = 0.0;

                // Ursprung verschieben ()
                daTestRefStep1[i] = addVectors(
                                dataAngel.getDataAngelFromDataPos(
                                                daRef[SCInt.getIncrIntByMaxValue(i,
                                                                daRef.length)]),
                                daRotRefInv, I_XYZ);
                // daTestRefStep1 combined the absolute origin point with the inverted turns. This
                // step adds the turned first vector, whose rotation slots were cleared, so only
                // positions accumulate here.
                daTestRefStep2[i] = addVectors(daTestRefStep1[i],
                                daStep2Ref[i], I_XYZ);
                // Rotation um 0,0,0 rersetzen
                // Kompl Swapp mit vKompl (alpha,beta,gamma)
                daRes[i] = convertVector(daTestRefStep2[i], I_XYZ, iDirection);
                // The translation is cleared after convertVector, so whatever position the
                // conversion produced is discarded.
                daRes[i].dX = 0.0;
                daRes[i].dY = 0.0;
                daRes[i].dZ = 0.0;

            }
        }
        return daRes;
    }

    /**
     * Builds a frame with its origin at point 0, its main direction from point 1 and its turn
     * about that direction from point 2. The copy loop writes into a fixed array of three, so an
     * input array longer than three throws ArrayIndexOutOfBoundsException.
     */
    public static dataAngel getFrameFromPosX(dataPos[] daPos,
                    int iDirection) {
        dataAngel daResult;
        dataPos[] daTemp = new dataPos[3];
        // Only the slots of daTemp are replaced below; the caller's array keeps its own objects.
        for (int i = 0; i < daPos.length; i++) {
            daTemp[i] = new dataPos(daPos[i]);
        }
        // nullpunkt unabh von 0,0,0
        for (int i = 1; i < daTemp.length; i++) {
            // Only points 1 and 2 are shifted. Point 0 stays as given and serves as their shared
            // base, so its absolute coordinates drop out of the angles.
            daTemp[i] = dataPos.getDataPosFromdataAngel(subVectors(
                            dataAngel.getDataAngelFromDataPos(daTemp[i]),
                            dataAngel.getDataAngelFromDataPos(daTemp[0]), I_ZYX));
        }
        // iBezug rotat um z
        daResult = CalculationRotations.getRotationABC(daTemp[1]);
        daResult.dR3 = 0.0;
        // berechnen
        for (int i = 1; i < daTemp.length; i++) {
            // first about z, then about y, in the order getRotationABC found them
            daTemp[i] = dataPos.getDataPosFromdataAngel(addVectors(new dataAngel(0.0, 0.0, 0.0, 0.0, daResult.dR2, 0.0),
                            addVectors(new dataAngel(0.0, 0.0, 0.0, daResult.dR1, 0.0, 0.0),
                            dataAngel.getDataAngelFromDataPos(daTemp[i]), I_ZYX), I_ZYX));
        }
        // With both turns applied, point 2's position yields the remaining angle about the first
        // axis, aiming at y.
        double dRX = CalculationRotations.getRotationX(daTemp[2], CalculationRotations.iRotatedToY);

        // The angles so far are the turns applied to the points. Negating dR1 and dR2 and storing
        // -dRX in dR3 describes the frame relative to the base instead.
        daResult.dR1 = daResult.dR1 * -1.0;
        daResult.dR2 = daResult.dR2 * -1.0;

        daResult.dR3 = -dRX;
        // The position is read from the caller's point 0, which no step here changed.
        daResult.dX = daPos[0].dX;
        daResult.dY = daPos[0].dY;
        daResult.dZ = daPos[0].dZ;

        // The angles are in I_ZYX order at this point, so both branches convert from I_ZYX. A
        // quaternion result is wrapped back into a dataAngel by getDataAngelFromDataQuatan.
        if (iDirection == I_QUATAN) {
            daResult = dataAngel.getDataAngelFromDataQuatan(convertAngelToQuatan(
                            daResult, I_ZYX));
        } else {
            daResult = convertVector(daResult, I_ZYX, iDirection);
        }

        return daResult;
    }

    /**
     * Computes the same kind of frame as getFrameFromPosX, but step by step with 4x4 homogeneous
     * matrices. It reads daPos[0] to daPos[2], so it needs at least three points and ignores any
     * extras.
     */
    public static dataAngel getFrameFromPosXOldWay(dataPos[] daPos,
                    int iDirection) {
        dataAngel daAngelResult = new dataAngel();
        dataAngel daAngel = new dataAngel();

        // With zero angles, each matrix built from daAngel carries no turn, only the position that
        // getPosMatrix writes into it.
        daAngel.dR1 = 0.0;
        daAngel.dR2 = 0.0;
        daAngel.dR3 = 0.0;

        double[] dMatrixPosTemp = new double[3];
        dMatrixPosTemp[0] = daPos[0].dX;
        dMatrixPosTemp[1] = daPos[0].dY;
        dMatrixPosTemp[2] = daPos[0].dZ;

        double[][] dMatrixPos1 = getMatrixFromAngelZYX(daAngel,
                        false);
        dMatrixPos1 = getPosMatrix(dMatrixPos1, dMatrixPosTemp);
        dMatrixPosTemp[0] = daPos[1].dX;
        dMatrixPosTemp[1] = daPos[1].dY;
        dMatrixPosTemp[2] = daPos[1].dZ;

        double[][] dMatrixPos2 = getMatrixFromAngelZYX(daAngel,
                        false);
        dMatrixPos2 = getPosMatrix(dMatrixPos2, dMatrixPosTemp);

        daAngel.dR1 = 0.0;
        daAngel.dR2 = 0.0;
        daAngel.dR3 = 0.0;

        dMatrixPosTemp[0] = daPos[2].dX;
        dMatrixPosTemp[1] = daPos[2].dY;
        dMatrixPosTemp[2] = daPos[2].dZ;

        double[][] dMatrixPos3 = getMatrixFromAngelZYX(daAngel,
                        false);
        dMatrixPos3 = getPosMatrix(dMatrixPos3, dMatrixPosTemp);

        // invertMatrix
        dMatrixPos1 = inverseMatrix4x4(dMatrixPos1);

        // Mult matrix
        dMatrixPos2 = MatrixMultiplicate4(dMatrixPos2, dMatrixPos1);
        // Both products shift the points by point 0. Because the matrices are pure translations,
        // column 3 of each result holds that point's x, y, z minus point 0's.
        dMatrixPos3 = MatrixMultiplicate4(dMatrixPos3, dMatrixPos1);

        // acos of x over the x-y length gives the size of the z angle, between 0 and 180 degrees,
        // but not its sign. Example: a relative point 1 at (1, 1, 0) gives acos(1/√2) = 45.
        double dSkalar = (Math.pow(dMatrixPos2[0][3], 2) + Math.pow(dMatrixPos2[1][3], 2));
        double dAngel = Math.acos(dMatrixPos2[0][3] / Math.sqrt(dSkalar))
                        * 180 / (Math.PI); // Rot um z
        // alpha vernull
        dataAngel daPos2Temp = new dataAngel();
        daPos2Temp.dR1 = dAngel;
        daPos2Temp.dR2 = 0.0;
        daPos2Temp.dR3 = 0.0;

        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        double[][] dMatrixAngelTemp = getMatrixFromAngelZYX(
                        daPos2Temp, false);
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        // Each sign is tried as a pure turn with zero position, and the one leaving the smaller
        // |y| of point 1 (row 1) wins. For (1, 1, 0), one of ±45 leaves y at 0.
        double[][] dHomoVekTemp = MatrixMultiplicate4(dMatrixAngelTemp,
                        dMatrixPos2);

        double dChkValue1 = Math.abs(dHomoVekTemp[1][3]);

        dAngel = -dAngel;
        daPos2Temp.dR1 = dAngel;

        dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp,
                        false);
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        double[][] dHomoVekTemp2 = MatrixMultiplicate4(dMatrixAngelTemp,
                        dMatrixPos2);

        double dChkValue2 = Math.abs(dHomoVekTemp2[1][3]);

        // On a tie the positive angle is kept. This branch also rebuilds dMatrixAngelTemp, because
        // the matrix in hand belongs to the negated angle and the same matrix turns point 2 next.
        if (dChkValue1 <= dChkValue2) {
            // kein wechsel
            dAngel = -dAngel;
            daPos2Temp.dR1 = dAngel;

            dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp,
                            false);
            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

            dHomoVekTemp2 = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }

        // testvek zurück speichern

        dMatrixPos2 = dHomoVekTemp2;

        // rVEK zurückschreiben
        double[][] dRef3Temp = dMatrixPos3;

        // dicht neu berechnen
        dRef3Temp = MatrixMultiplicate4(dMatrixAngelTemp, dRef3Temp);

        // dicht zurückschreiben
        dMatrixPos3 = dRef3Temp;

        // Neuer Winkel:
        daAngelResult.dR1 = -dAngel;

        // The y angle is -asin of z over the x-z length of the z-turned point 1, and its sign goes
        // to whichever candidate leaves the smaller |z|. If the z turn left point 1 at (√2, 0, 0),
        // z is 0 and the angle is 0.
        dAngel = -Math.asin(dMatrixPos2[2][3]
                        / Math.sqrt(Math.pow(dMatrixPos2[0][3], 2) + Math.pow(dMatrixPos2[2][3], 2)))
                        * 180 / (Math.PI); // Rot um y
        // Ri dI ID dWINKELNSÄTZE
        daPos2Temp = new dataAngel();
        daPos2Temp.dR1 = 0.0;
        daPos2Temp.dR2 = dAngel;
        daPos2Temp.dR3 = 0.0;

        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        dHomoVekTemp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);

        dChkValue1 = Math.abs(dHomoVekTemp[2][3]);

        dAngel = -dAngel;
        daPos2Temp.dR2 = dAngel;

        dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        dHomoVekTemp2 = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        dChkValue2 = Math.abs(dHomoVekTemp2[2][3]);

        // As in the z step, a tie keeps the first sign and the matrix is rebuilt, so dMatrixPos3
        // below receives the chosen turn.
        if (dChkValue1 <= dChkValue2) {
            // dAngel nicht balenzeren
            dAngel = -dAngel;
            // Neuer Winkel setzen um drehen auf NULLWINKEL
            daPos2Temp.dR2 = dAngel;

            // botation berechnen
            dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

            // Ref1 ändern mit von bewegung:
            dHomoVekTemp2 = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }
        // dicht neu berechnen
        dRef3Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos3);
        // dicht zurückschreiben
        dMatrixPos3 = dRef3Temp;
        // Neuer Winkel:
        daAngelResult.dR2 = -dAngel;
        // Rz += alpha
        // ref3Neu berechnen
        // Rz dI ID dWINKELNSÄTZE
        dAngel = -Math.acos(
                        dMatrixPos3[1][3] / Math.sqrt(
                                        Math.pow(dMatrixPos3[1][3], 2) + Math.pow(dMatrixPos3[2][3], 2)))
                        * 180 / (Math.PI); // Rot um x
        // Ri dI ID dWINKELNSÄTZE
        daPos2Temp = new dataAngel();
        // The x angle comes from point 2 after the z and y turns: acos of its y over its y-z
        // length, negated. For example, (0, 0, 1) gives -90. The sign check then keeps whichever
        // candidate leaves the smaller |z|.
        daPos2Temp.dR1 = 0.0;
        daPos2Temp.dR2 = 0.0;
        daPos2Temp.dR3 = dAngel;

        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp, false);
        // dMatrixPos2 is reused here to hold the x-turn matrix, since point 1's values are no
        // longer read.
        dMatrixPos2 = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
        // dicht
        dHomoVekTemp = MatrixMultiplicate4(dMatrixPos2, dMatrixPos3);
        dChkValue1 = Math.abs(dHomoVekTemp[2][3]);

        dAngel = -dAngel;
        daPos2Temp.dR3 = dAngel;

        // dicht
        dHomoVekTemp = MatrixMultiplicate4(
                        getPosMatrix(getMatrixFromAngelZYX(daPos2Temp, false),
                                        dMatrixPosTemp),
                        dMatrixPos3);
        dChkValue2 = Math.abs(dHomoVekTemp[2][3]);

        // On a tie the first, acos-derived value is kept.
        if (dChkValue1 <= dChkValue2) {
            // verdreht nicht nötig
            dAngel = -dAngel;
            daPos2Temp.dR3 = dAngel;
            // ref2 drehen
            dMatrixPos2 = getPosMatrix(getMatrixFromAngelZYX(daPos2Temp, false),
                            dMatrixPosTemp);
            // dicht
            dHomoVekTemp = MatrixMultiplicate4(dMatrixPos2, dMatrixPos3);
        }
        // Neuer Winkel:
        daAngelResult.dR3 = -dAngel;

        // Each result slot holds a negated turn: z in dR1, y in dR2 and x in dR3, matching the
        // I_ZYX order the conversion assumes. For I_QUATAN, the four quaternion parts overwrite
        // dR1 to dR3 and dQ4. For I_ZYX, nothing is converted.
        if (iDirection == I_QUATAN) {
            dataQuatan daQuatan = convertAngelToQuatan(daAngelResult, I_ZYX);

            daAngelResult.dR1 = daQuatan.dq1;
            daAngelResult.dR2 = daQuatan.dq2;
            daAngelResult.dR3 = daQuatan.dq3;
            daAngelResult.dQ4 = daQuatan.dq4;
        } else if (iDirection != I_ZYX) {
            daAngelResult = convertVector(daAngelResult, I_ZYX, iDirection);
        }

        // The position is set after any conversion, so it equals point 0 whatever iDirection is.
        daAngelResult.dX = daPos[0].dX;
        daAngelResult.dY = daPos[0].dY;
        daAngelResult.dZ = daPos[0].dZ;

        return daAngelResult;
    }

    /**
     * Same procedure as getFrameFromPosXOldWay, needing at least three points, but with XYZRot321
     * matrices and the order x, y, z. Point 1's y and z give x, point 1's x and z give y, and
     * point 2's x and y give z. The base convention is 8, so iDirection 8 returns the angles
     * unconverted.
     */
    public static dataAngel getFrameFromPosZ(dataPos[] daPos,
                    int iDirection) {
        dataAngel daAngelResult = new dataAngel();
        dataAngel daAngel = new dataAngel();
        daAngel.dR1 = 0.0;
        daAngel.dR2 = 0.0;
        daAngel.dR3 = 0.0;
        double[] dMatrixPosTemp = new double[3];
        dMatrixPosTemp[0] = daPos[0].dX;
        dMatrixPosTemp[1] = daPos[0].dY;
        dMatrixPosTemp[2] = daPos[0].dZ;
        double[][] dMatrixPos1 = getMatrixFromAngelXYZRot321(
                        daAngel, false);
        dMatrixPos1 = getPosMatrix(dMatrixPos1, dMatrixPosTemp);
        dMatrixPosTemp[0] = daPos[1].dX;
        dMatrixPosTemp[1] = daPos[1].dY;
        dMatrixPosTemp[2] = daPos[1].dZ;
        double[][] dMatrixPos2 = getMatrixFromAngelXYZRot321(
                        daAngel, false);
        dMatrixPos2 = getPosMatrix(dMatrixPos2, dMatrixPosTemp);
        daAngel.dR1 = 0.0;
        daAngel.dR2 = 0.0;
        daAngel.dR3 = 0.0;
        dMatrixPosTemp[0] = daPos[2].dX;
        dMatrixPosTemp[1] = daPos[2].dY;
        dMatrixPosTemp[2] = daPos[2].dZ;
        double[][] dMatrixPos3 = getMatrixFromAngelXYZRot321(
                        daAngel, false);
        dMatrixPos3 = getPosMatrix(dMatrixPos3, dMatrixPosTemp);
        // invertMatrix
        dMatrixPos1 = inverseMatrix4x4(dMatrixPos1);
        // Mult matrix
        dMatrixPos2 = MatrixMultiplicate4(dMatrixPos2, dMatrixPos1);
        // As in getFrameFromPosXOldWay, these products leave column 3 holding point 1 and point 2
        // relative to point 0.
        dMatrixPos3 = MatrixMultiplicate4(dMatrixPos3, dMatrixPos1);

        // Rot um x
        double dSkalar = (Math.pow(dMatrixPos2[1][3], 2) + Math.pow(dMatrixPos2[2][3], 2));
        // The x angle candidates are judged by the |y| of point 1 (row 1) they leave. Example: a
        // relative point 1 at (0, 1, 1) gives -asin(1/√2) = -45, and one of ±45 zeroes its y.
        double dAngel = -Math.asin(dMatrixPos2[1][3] / Math.sqrt(dSkalar))
                        * 180 / (Math.PI);
        // alpha vernull
        dataAngel daPos2Temp = new dataAngel();
        daPos2Temp.dR1 = dAngel;
        daPos2Temp.dR2 = 0.0;
        daPos2Temp.dR3 = 0.0;
        // multiplizieren
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;
        double[][] dMatrixAngelTemp = getMatrixFromAngelXYZRot321(
                        daPos2Temp, false);
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
        // dicht
        double[][] dHomoVekTemp = MatrixMultiplicate4(dMatrixAngelTemp,
                        dMatrixPos2);
        // dicht
        double dChkValue1 = Math.abs(dHomoVekTemp[1][3]);
        dAngel = -dAngel;
        daPos2Temp.dR1 = dAngel;
        dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                        false);
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
        // dicht
        double[][] dHomoVekTemp2 = MatrixMultiplicate4(dMatrixAngelTemp,
                        dMatrixPos2);
        // dicht
        double dChkValue2 = Math.abs(dHomoVekTemp2[1][3]);
        // A tie keeps the first sign. Rebuilding dMatrixAngelTemp here matters because point 2 is
        // turned with it right after.
        if (dChkValue1 <= dChkValue2) {
            dAngel = -dAngel;
            daPos2Temp.dR1 = dAngel;
            dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                            false);
            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
            dHomoVekTemp2 = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }
        // dicht zurückschreiben
        dMatrixPos2 = dHomoVekTemp2;
        // Point 2 receives every turn applied to point 1, so the last angle is read in the turned
        // frame.
        dMatrixPos3 = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos3);
        // Neuer Winkel:
        daAngelResult.dR1 = -dAngel;

        // Rot um y
        dAngel = Math.acos(dMatrixPos2[2][3]
                        / Math.sqrt(Math.pow(dMatrixPos2[0][3], 2) + Math.pow(dMatrixPos2[2][3], 2)))
                        * 180 / (Math.PI);
        // The y angle is acos of z over the x-z length of the x-turned point 1, between 0 and 180.
        // Its sign goes to the candidate leaving the smaller |x| (row 0), which moves point 1
        // towards the z axis. For (0, 0, √2) the angle is acos(1) = 0.
        daPos2Temp = new dataAngel();
        daPos2Temp.dR1 = 0.0;
        daPos2Temp.dR2 = dAngel;
        daPos2Temp.dR3 = 0.0;
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;
        // dicht
        dChkValue1 = Math.abs(MatrixMultiplicate4(
                        getPosMatrix(getMatrixFromAngelXYZRot321(
                                        daPos2Temp, false), dMatrixPosTemp),
                        dMatrixPos2)[0][3]);
        dAngel = -dAngel;
        daPos2Temp.dR2 = dAngel;
        dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                        false);
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
        // dicht
        dChkValue2 = Math.abs(MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2)[0][3]);
        // After this branch, dMatrixAngelTemp holds the chosen y turn, which point 2 receives
        // next.
        if (dChkValue1 <= dChkValue2) {
            // kein wechsel
            dAngel = -dAngel;
            // Neuer Winkel setzen um drehen auf NULLWINKEL
            daPos2Temp.dR2 = dAngel;
            // botation berechnen
            dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                            false);
            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
            // Ref1 ändern mit von bewegung:
            MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }
        // dicht
        dMatrixPos3 = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos3);
        // Neuer Winkel:
        daAngelResult.dR2 = -dAngel;
        // Rz += alpha
        // ref3Neu berechnen
        // Rz dI ID dWINKELNSÄTZE
        dAngel = -Math.acos(
                        dMatrixPos3[1][3] / Math.sqrt(
                                        Math.pow(dMatrixPos3[0][3], 2) + Math.pow(dMatrixPos3[1][3], 2)))
                        * 180 / (Math.PI); // Rot um z
        // Ri dI ID dWINKELNSÄTZE
        daPos2Temp = new dataAngel();
        // The z angle uses point 2 after both turns: -acos of y over its x-y length, keeping the
        // sign that leaves the smaller |x| (row 0). Example: (1, 1, 0) gives -acos(1/√2) = -45.
        daPos2Temp.dR1 = 0.0;
        daPos2Temp.dR2 = 0.0;
        daPos2Temp.dR3 = dAngel;
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;
        // dicht
        dChkValue1 = Math.abs(MatrixMultiplicate4(
                        getPosMatrix(getMatrixFromAngelXYZRot321(
                                        daPos2Temp, false), dMatrixPosTemp),
                        dMatrixPos3)[0][3]);
        dAngel = -dAngel;
        daPos2Temp.dR3 = dAngel;
        // dicht
        dChkValue2 = Math.abs(MatrixMultiplicate4(
                        getPosMatrix(getMatrixFromAngelXYZRot321(
                                        daPos2Temp, false), dMatrixPosTemp),
                        dMatrixPos3)[0][3]);
        if (dChkValue1 <= dChkValue2) {
            // verdreht nicht nötig
            dAngel = -dAngel;
            daPos2Temp.dR3 = dAngel;
            MatrixMultiplicate4(getPosMatrix(getMatrixFromAngelXYZRot321(
                            daPos2Temp, false), dMatrixPosTemp), dMatrixPos3);
        }
        // Neuer Winkel:
        daAngelResult.dR3 = -dAngel;
        // The negated turns x, y, z undo Rz·Ry·Rx, so the frame is Rx·Ry·Rz: convention 8.
        if (iDirection == I_QUATAN) {
            dataQuatan daQuatan = convertAngelToQuatan(daAngelResult, I_XYZ);
            daAngelResult.dR1 = daQuatan.dq1;
            daAngelResult.dR2 = daQuatan.dq2;
            daAngelResult.dR3 = daQuatan.dq3;
            daAngelResult.dQ4 = daQuatan.dq4;
        } else if (iDirection != I_XYZ) {
            daAngelResult = convertVector(daAngelResult, I_XYZ, iDirection);
        }
        // The position is set after the conversion, so it is point 0 for every iDirection.
        daAngelResult.dX = daPos[0].dX;
        daAngelResult.dY = daPos[0].dY;
        daAngelResult.dZ = daPos[0].dZ;
        return daAngelResult;
    }

    /**
     * Finds an x angle and then a y angle for one vector, returned unnegated in dR1 and dR2. This
     * method never sets dR3 or the position.
     */
    public static dataAngel getRotationXY(dataPos daPos) {
        dataAngel daAngelResult = new dataAngel();
        dataAngel daAngel = new dataAngel();

        daAngel.dR1 = 0.0;
        daAngel.dR2 = 0.0;
        daAngel.dR3 = 0.0;

        double[] dMatrixPosTemp = new double[3];
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        // The first matrix has zero angles and sits at the origin, so after the product below,
        // column 3 holds daPos's own x, y, z.
        double[][] dMatrixPos1 = getMatrixFromAngelZYX(daAngel,
                        false);
        dMatrixPos1 = getPosMatrix(dMatrixPos1, dMatrixPosTemp);

        dMatrixPosTemp[0] = daPos.dX;
        dMatrixPosTemp[1] = daPos.dY;
        dMatrixPosTemp[2] = daPos.dZ;

        double[][] dMatrixPos2 = getMatrixFromAngelZYX(daAngel,
                        false);

        boolean bMatrixTurned = false;
        // For a negative z, the rotation part is multiplied by the matrix that createNullVektor
        // builds from (1, -1, -1), and bMatrixTurned later adds 180 to the x angle. asin alone
        // spans only -90 to 90.
        if (dMatrixPosTemp[2] < 0) {
            double[][] dNullVektor = createNullVektor(1.0, -1.0, -1.0);
            dMatrixPos2 = MatrixMultiplicate(dNullVektor, dMatrixPos2);
            bMatrixTurned = true;
        }

        dMatrixPos2 = getPosMatrix(dMatrixPos2, dMatrixPosTemp);

        // invertMatrix
        dMatrixPos1 = inverseMatrix4x4(dMatrixPos1);

        // Mult matrix
        dMatrixPos2 = MatrixMultiplicate4(dMatrixPos2, dMatrixPos1);

        // -asin of y over the y-z length gives the x angle. Example: (0, 1, 1) gives -45, while
        // (0, 1, -1) also gives -45 from asin and then 135 after the 180 added for a negative z.
        double dSkalar = (Math.pow(dMatrixPos2[1][3], 2) + Math.pow(dMatrixPos2[2][3], 2));
        double dAngel = Math.asin(dMatrixPos2[1][3] / Math.sqrt(dSkalar))
                        * 180 / (Math.PI) * -1; // Rot um x

        // Comparing string forms catches NaN, which arises when y and z are both 0 (0/0). Such a
        // vector gets an x angle of 0.
        if (String.valueOf(dAngel).equals(String.valueOf(Double.NaN))) {
            // Nullvektor: kein Winkel bestimmbar
            dAngel = 0.0;
        }

        if (bMatrixTurned) {
            dAngel = dAngel + 180;
        }

        dataAngel daPos2Temp = new dataAngel();
        daPos2Temp.dR1 = dAngel;
        daPos2Temp.dR2 = 0.0;
        daPos2Temp.dR3 = 0.0;

        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        // Both candidates are applied with XYZRot321 matrices, and each is judged by the |y| (row
        // 1) it leaves.
        double[][] dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                        false);

        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        double dChkValue1 = Math.abs(MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2)[1][3]);

        dAngel = -dAngel;
        daPos2Temp.dR1 = dAngel;

        dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                        false);

        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        double[][] dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);

        double dChkValue2 = Math.abs(dMatrixPos2Temp[1][3]);

        // An exact tie, as for a vector with y = 0, is decided by z. If the negated candidate
        // leaves z negative, the first sign is restored; otherwise the negated one stays. Without
        // a tie, the smaller |y| decides, and equal-or-smaller favours the first sign.
        if (dChkValue1 == dChkValue2) {
            if (dMatrixPos2Temp[2][3] < 0) {
                // chkZ Negative 180D Turn to '+180 then nicht in den
                // nulllagen drehen -
                dAngel = -dAngel;
                daPos2Temp.dR1 = dAngel;

                dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp, false);

                dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

                dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
            }
        } else if (dChkValue1 <= dChkValue2) {
            // kein wechsel
            dAngel = -dAngel;
            daPos2Temp.dR1 = dAngel;

            dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                            false);

            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

            dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }

        // The turned point replaces dMatrixPos2, so the y step works on the vector after the x
        // turn. dR1 gets the chosen angle without negation.
        dMatrixPos2 = dMatrixPos2Temp;

        // Neuer Winkel:
        daAngelResult.dR1 = dAngel;

        // Rot um y=beta
        dSkalar = (Math.pow(dMatrixPos2[0][3], 2) + Math
                        .pow(dMatrixPos2[1][3], 2) + Math.pow(dMatrixPos2[2][3], 2));
        // The y angle is -asin of x over the full 3-D length, so it stays within -90 to 90.
        // Example: a turned point (3, 0, 4) gives -asin(0.6) ≈ -36.87.
        dAngel = -Math.asin(dMatrixPos2[0][3] / Math.sqrt(dSkalar))
                        * 180 / (Math.PI);

        // NaN here can only come from a zero vector, and it maps to 0.
        if (String.valueOf(dAngel).equals(String.valueOf(Double.NaN))) {
            dAngel = 0.0;
        }

        // Ri dI ID dWINKELNSÄTZE
        daPos2Temp = new dataAngel();
        daPos2Temp.dR1 = 0.0;
        daPos2Temp.dR2 = dAngel;
        daPos2Temp.dR3 = 0.0;

        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        // multiplizieren
        dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                        false);
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        // The candidates are judged by the |x| (row 0) they leave. The tie rule below matches the
        // x step: z decides on an exact tie.
        dChkValue1 = Math.abs(MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2)[0][3]);

        dAngel = -dAngel;
        daPos2Temp.dR2 = dAngel;

        // multiplizieren
        dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                        false);

        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);

        dChkValue2 = Math.abs(dMatrixPos2Temp[0][3]);

        if (dChkValue1 == dChkValue2) {
            if (dMatrixPos2Temp[2][3] < 0) {
                // chkZ Negative 180D Turn to '+180 then nicht in den
                // nulllagen drehen -
                dAngel = -dAngel;
                daPos2Temp.dR2 = dAngel;

                dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                                false);

                dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

                MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
            }
        } else if (dChkValue1 <= dChkValue2) {
            // kein wechsel
            dAngel = -dAngel;
            daPos2Temp.dR2 = dAngel;

            dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                            false);

            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

            MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }

        // Neuer Winkel:
        daAngelResult.dR2 = dAngel;

        return daAngelResult;
    }

    /**
     * Works like getRotationXY, but the first angle is a z turn judged on x and built with ZYX
     * matrices. The flip test is y < 0, using createNullVektor(-1, -1, 1). The z angle goes to dR1
     * and the y angle to dR2; dR3 and the position stay unset.
     */
    public static dataAngel getRotationZY(dataPos daPos) {
        dataAngel daAngelResult = new dataAngel();
        dataAngel daAngel = new dataAngel();

        daAngel.dR1 = 0.0;
        daAngel.dR2 = 0.0;
        daAngel.dR3 = 0.0;

        double[] dMatrixPosTemp = new double[3];
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        double[][] dMatrixPos1 = getMatrixFromAngelZYX(daAngel,
                        false);
        dMatrixPos1 = getPosMatrix(dMatrixPos1, dMatrixPosTemp);

        dMatrixPosTemp[0] = daPos.dX;
        dMatrixPosTemp[1] = daPos.dY;
        dMatrixPosTemp[2] = daPos.dZ;

        double[][] dMatrixPos2 = getMatrixFromAngelZYX(daAngel,
                        false);

        boolean bMatrixTurned = false;
        if (dMatrixPosTemp[1] < 0) {
            double[][] dNullVektor = createNullVektor(-1.0, -1.0, 1.0);
            dMatrixPos2 = MatrixMultiplicate(dNullVektor, dMatrixPos2);
            bMatrixTurned = true;
        }

        dMatrixPos2 = getPosMatrix(dMatrixPos2, dMatrixPosTemp);

        // invertMatrix
        dMatrixPos1 = inverseMatrix4x4(dMatrixPos1);

        // Mult matrix
        dMatrixPos2 = MatrixMultiplicate4(dMatrixPos2, dMatrixPos1);

        // -asin of x over the x-y length gives the z angle. Example: (1, 1, 0) gives -45, while
        // (1, -1, 0) gives the same -45 plus 180, which is 135.
        double dSkalar = (Math.pow(dMatrixPos2[0][3], 2) + Math.pow(dMatrixPos2[1][3], 2));
        double dAngel = Math.asin(dMatrixPos2[0][3] / Math.sqrt(dSkalar))
                        * 180 / (Math.PI) * -1; // Rot um z

        // NaN arises when x and y are both 0, and it is replaced by 0.
        if (String.valueOf(dAngel).equals(String.valueOf(Double.NaN))) {
            // Nullvektor: kein Winkel bestimmbar
            dAngel = 0.0;
        }

        if (bMatrixTurned) {
            dAngel = dAngel + 180;
        }

        dataAngel daPos2Temp = new dataAngel();
        daPos2Temp.dR1 = dAngel;
        daPos2Temp.dR2 = 0.0;
        daPos2Temp.dR3 = 0.0;

        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        double[][] dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp,
                        false);

        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        // Both signs are tried with ZYX matrices, and the one leaving the smaller |x| wins. A tie
        // is decided by z as in getRotationXY.
        double dChkValue1 = Math.abs(MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2)[0][3]);

        dAngel = -dAngel;
        daPos2Temp.dR1 = dAngel;

        dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp,
                        false);

        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        double[][] dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);

        double dChkValue2 = Math.abs(dMatrixPos2Temp[0][3]);

        if (dChkValue1 == dChkValue2) {
            if (dMatrixPos2Temp[2][3] < 0) {
                // chkZ Negative 180D Turn to '+180 then nicht in den
                // nulllagen drehen -
                dAngel = -dAngel;
                daPos2Temp.dR1 = dAngel;

                dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp,
                                false);

                dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

                dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
            }
        } else if (dChkValue1 <= dChkValue2) {
            // kein wechsel
            dAngel = -dAngel;
            daPos2Temp.dR1 = dAngel;

            dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp,
                            false);

            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

            dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }

        dMatrixPos2 = dMatrixPos2Temp;

        // Neuer Winkel:
        daAngelResult.dR1 = dAngel;

        // Rot um y=beta
        dSkalar = (Math.pow(dMatrixPos2[0][3], 2) + Math
                        .pow(dMatrixPos2[1][3], 2) + Math.pow(dMatrixPos2[2][3], 2));
        // The y angle again uses x over the full 3-D length, now of the z-turned point. The
        // candidate leaving the smaller |x| wins, with the same tie rule.
        dAngel = -Math.asin(dMatrixPos2[0][3] / Math.sqrt(dSkalar))
                        * 180 / (Math.PI);

        if (String.valueOf(dAngel).equals(String.valueOf(Double.NaN))) {
            dAngel = 0.0;
        }

        // Ri dI ID dWINKELNSÄTZE
        daPos2Temp = new dataAngel();
        daPos2Temp.dR1 = 0.0;
        daPos2Temp.dR2 = dAngel;
        daPos2Temp.dR3 = 0.0;

        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        // multiplizieren
        dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp,
                        false);
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        dChkValue1 = Math.abs(MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2)[0][3]);

        dAngel = -dAngel;
        daPos2Temp.dR2 = dAngel;

        // multiplizieren
        dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp,
                        false);

        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        dMatrixPos2Temp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);

        dChkValue2 = Math.abs(dMatrixPos2Temp[0][3]);

        if (dChkValue1 == dChkValue2) {
            if (dMatrixPos2Temp[2][3] < 0) {
                // chkZ Negative 180D Turn to '+180 then nicht in den
                // nulllagen drehen -
                dAngel = -dAngel;
                daPos2Temp.dR2 = dAngel;

                dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp,
                                false);

                dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

                MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
            }
        } else if (dChkValue1 <= dChkValue2) {
            // kein wechsel
            dAngel = -dAngel;
            daPos2Temp.dR2 = dAngel;

            dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp,
                            false);

            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

            MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }

        // Neuer Winkel:
        daAngelResult.dR2 = dAngel;

        return daAngelResult;
    }

    /**
     * Returns only a z angle, in dR1 of a dataAngel whose other five fields are 0. acos gives its
     * size, and whichever candidate leaves the smaller |y| gives its sign.
     */
    public static dataAngel getRotationZ(dataPos daPos) {
        dataAngel daAngel = new dataAngel();

        daAngel.dR1 = 0.0;
        daAngel.dR2 = 0.0;
        daAngel.dR3 = 0.0;
        // basisPos
        double[] dMatrixPosTemp = new double[3];
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        // With zero angles and the first point at the origin, the product below leaves daPos's x,
        // y, z in column 3.
        double[][] dMatrixPos1 = getMatrixFromAngelZYX(daAngel,
                        false);
        dMatrixPos1 = getPosMatrix(dMatrixPos1, dMatrixPosTemp);
        dMatrixPosTemp[0] = daPos.dX;
        dMatrixPosTemp[1] = daPos.dY;
        dMatrixPosTemp[2] = daPos.dZ;

        double[][] dMatrixPos2 = getMatrixFromAngelZYX(daAngel,
                        false);
        dMatrixPos2 = getPosMatrix(dMatrixPos2, dMatrixPosTemp);

        // invertMatrix
        dMatrixPos1 = inverseMatrix4x4(dMatrixPos1);

        // Mult matrix
        dMatrixPos2 = MatrixMultiplicate4(dMatrixPos2, dMatrixPos1);

        // Rot um alpha
        double dSkalar = (Math.pow(dMatrixPos2[0][3], 2) + Math.pow(dMatrixPos2[1][3], 2));
        // acos of x over the x-y length lies between 0 and 180. Example: (0, -1, 5) gives acos(0)
        // = 90, while x = y = 0 gives NaN, which is reset to 0 below.
        double dAngel = Math.acos(dMatrixPos2[0][3] / Math.sqrt(dSkalar))
                        * 180 / (Math.PI);

        if (String.valueOf(dAngel).equals(String.valueOf(Double.NaN))) {
            dAngel = 0.0;
        }

        // alpha vernull
        dataAngel daPos2Temp = new dataAngel(0, 0, 0, 0, 0, 0);
        daPos2Temp.dR1 = dAngel;
        daPos2Temp.dR2 = 0.0;
        daPos2Temp.dR3 = 0.0;

        // multiplizieren
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        double[][] dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp,
                        false);
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        // Each candidate is applied as a pure ZYX turn. The |y| of the result (row 1) shows how
        // close the point came to the x-z plane.
        double[][] dTestVekTemp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);

        double dChkValue1 = Math.abs(dTestVekTemp[1][3]);

        dAngel = -dAngel;
        daPos2Temp.dR1 = dAngel;

        // multiplizieren
        dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp,
                        false);
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        double[][] dTestVekTemp2 = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        double dChkValue2 = Math.abs(dTestVekTemp2[1][3]);

        // A tie keeps the first, positive value. For (0, -1, 5), whichever of ±90 zeroes y is the
        // one returned.
        if (dChkValue1 <= dChkValue2) {
            // kein wechsel
            dAngel = -dAngel;
            daPos2Temp.dR1 = dAngel;

            dMatrixAngelTemp = getMatrixFromAngelZYX(daPos2Temp,
                            false);
            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
            MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }

        daPos2Temp.dR1 = dAngel;

        return daPos2Temp;
    }

    /**
     * Returns the x angle in dR1, found with acos from z over the y-z length. The sign goes to
     * whichever candidate leaves the smaller absolute value in row 1, positive on a tie. A vector
     * on the x axis gives NaN, which is mapped to 0.
     */
    public static dataAngel getRotationX(dataPos daPos) {
        dataAngel daAngel = new dataAngel();
        daAngel.dR1 = 0.0;
        daAngel.dR2 = 0.0;
        daAngel.dR3 = 0.0;
        // basisPos
        double[] dMatrixPosTemp = new double[3];
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        // With zero angles and the first point at the origin, the product below leaves daPos's
        // coordinates in column 3.
        double[][] dMatrixPos1 = getMatrixFromAngelXYZRot321(daAngel,
                        false);
        dMatrixPos1 = getPosMatrix(dMatrixPos1, dMatrixPosTemp);
        dMatrixPosTemp[0] = daPos.dX;
        dMatrixPosTemp[1] = daPos.dY;
        dMatrixPosTemp[2] = daPos.dZ;
        double[][] dMatrixPos2 = getMatrixFromAngelXYZRot321(daAngel,
                        false);
        dMatrixPos2 = getPosMatrix(dMatrixPos2, dMatrixPosTemp);
        // invertMatrix
        dMatrixPos1 = inverseMatrix4x4(dMatrixPos1);
        // Mult matrix
        dMatrixPos2 = MatrixMultiplicate4(dMatrixPos2, dMatrixPos1);

        // Rot um x
        double dSkalar = (Math.pow(dMatrixPos2[1][3], 2) + Math.pow(dMatrixPos2[2][3], 2));
        // Example: (0, 1, 1) gives acos(1/√2) = 45, and (0, 0, -2) gives acos(-1) = 180.
        double dAngel = Math.acos(dMatrixPos2[2][3] / Math.sqrt(dSkalar))
                        * 180 / (Math.PI);

        if (String.valueOf(dAngel).equals(String.valueOf(Double.NaN))) {
            dAngel = 0.0;
        }
        // alpha vernull
        dataAngel daPos2Temp = new dataAngel(0, 0, 0, 0, 0, 0);
        daPos2Temp.dR1 = dAngel;
        daPos2Temp.dR2 = 0.0;
        daPos2Temp.dR3 = 0.0;
        // multiplizieren
        dMatrixPosTemp[0] = 0.0;
        dMatrixPosTemp[1] = 0.0;
        dMatrixPosTemp[2] = 0.0;

        double[][] dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                        false);
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
        // Each candidate turn uses an XYZRot321 matrix with the angle in dR1 and zero position.
        double[][] dTestVekTemp = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);

        double dChkValue1 = Math.abs(dTestVekTemp[1][3]);
        dAngel = -dAngel;
        daPos2Temp.dR1 = dAngel;
        // multiplizieren
        dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                        false);
        dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);

        double[][] dTestVekTemp2 = MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        double dChkValue2 = Math.abs(dTestVekTemp2[1][3]);

        if (dChkValue1 <= dChkValue2) {
            // kein wechsel
            dAngel = -dAngel;
            daPos2Temp.dR1 = dAngel;
            dMatrixAngelTemp = getMatrixFromAngelXYZRot321(daPos2Temp,
                            false);
            dMatrixAngelTemp = getPosMatrix(dMatrixAngelTemp, dMatrixPosTemp);
            MatrixMultiplicate4(dMatrixAngelTemp, dMatrixPos2);
        }

        daPos2Temp.dR1 = dAngel;

        return daPos2Temp;
    }

}

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * WaypointSystem manages waypoints.
 *
 */
public class WaypointSystem implements ISaveGame{
    
    static final String _ZIP_FILE_NAME = "Waypoints.zip";

    // Waypoint generation correction
    static float _CORRECTION = 5.0f;
    static float _MAX_TEST_VECTOR_LEN = 150.0f;
    static float _MIN_TEST_VECTOR_LEN = 50.0f;
    static int _MIN_GEN_POINTS_COUNT = 50;
    static int _MAX_GEN_POINTS = 4000;

    // arraylist contains waypoints on the map
    ArrayList       pts = new ArrayList();
    
    //////////////////////////////////    
    // The waypoint the NPC is headed towards
    // At any given moment the NPC is between two waypoints.
    // When the NPC is completely in between two waypoints, m_CurrWaypoint
    // is set to the waypoint he was heading towards.
    short           m_CurrWaypoint = 0;
    ///////////////////////////////////

    // NPC which is controled by me
    NewAI           m_Owner = null;

    /*
     * Path finding
     */
    static int _MAX_MOVE_STEPS = 10;
    static HashSet m_CalcSet = new HashSet(_MAX_MOVE_STEPS);
    Vector m_aPath[] = null;
    short m_aWayPointsPath[] = null;
    static FindPathInfo m_FindPathInfo = new FindPathInfo();
    static Vector vTemp[] = new Vector[2];
    static int iNdx = 0;
    
    // Constructor
    WaypointSystem() {
    }

    /**
     * Paths are preallocated here. The no-argument constructor leaves them null, and FindPath must
     * not be called on that instance.
     */
    WaypointSystem(NewAI owner) {
        super();
        m_Owner = owner;
        m_aWayPointsPath = new short[_MAX_MOVE_STEPS];
        m_aPath = new Vector[_MAX_MOVE_STEPS+1];
        for(int i=0; i<m_aPath.length; i++) {
            m_aPath[i] = new Vector();
        }
    }

    // Generate array of waypoints and link them to neighbours
    // Save waypoints to disk.
    public void GenerateWaypoints() {
        GenerateWaypoints(_MAX_TEST_VECTOR_LEN);
    }
    void GenerateWaypoints(float moveLen) {
        pts = null;
        pts = new ArrayList();

        // Storage area for start and end position
        final Vector vS = new Vector();
        final Vector vE = new Vector();

        // Tests, Test Movement Vectors
        final Vector[] tests = new Vector[8];
        tests[0] = new Vector( 0, 0,  moveLen);
        tests[1] = new Vector( moveLen, 0, 0);
        tests[2] = new Vector( 0, 0,-(moveLen));
        tests[3] = new Vector(-(moveLen), 0, 0);

        tests[4] = new Vector( moveLen, 0,  moveLen);
        tests[5] = new Vector(-(moveLen), 0,  moveLen);
        tests[6] = new Vector( moveLen, 0, -(moveLen));
        tests[7] = new Vector(-(moveLen), 0, -(moveLen));

        short iwp;

        // Index into list of waypoints.
        short iCurrInd = 0;

        // Waypoint currently being processed.
        AIWayPoint currWP = null;

        // Set collision action used while generating
        m_Owner.SetCollAction(0);

        // Var holds the original position of m_Owner.
        // It is the position that is initially included in the waypoint list.
        final AIWayPoint startPoint = new AIWayPoint(m_Owner.GetPosition());

        // add the original position into the waypoint list.
        pts.add(startPoint);

        // set m_CurrWaypoint to 0, the index of our current waypoint in the
        // waypoint list. Since there's only one waypoint (our original location)
        // and this waypoint is at index 0, we set m_CurrWaypoint to 0.
        SetCurrWaypoint((short) 0);


        boolean bGenerate = true;
        // Breadth-first flood fill: pts grows while it is being iterated, and each point is tested
        // in 8 directions (4 axis-aligned, 4 diagonal).
        while((iCurrInd < pts.size()) && bGenerate) {
            currWP = (AIWayPoint) pts.get(iCurrInd);

            // Starting position for test is the position of the current waypoint.
            vS.Set(currWP.m_vPos);

            // For each test (len == moveLen)
            for(int i=0; i<tests.length; i++) {
                // Set our current position to start position.
                m_Owner.SetPositionWorld(vS);

                // Set end position
                vE.Set(vS);

                // Copy test vector
                final Vector vMove = new Vector(tests[i]);	/* kopia i-tego testu */

                // Move owner
                if(m_Owner.MoveByEllipsoidPure(vMove)) {
                    // Calculate end position
                    vE.Add(vMove);	/*przesunal sie o wektor vMove */

                    m_Owner.SetPositionWorld(vE);

                    // Keep the position only if it stands on something that isn't
                    // a moving platform and can be settled onto the ground.
                    if (InBuilding(m_Owner) && !IsOnMovingPlatform(m_Owner) && CorrectPosInBuilding(m_Owner, 0)) {

                        // Return owner to start position
                        vMove.Set(vS);
                        // from current pos
                        vMove.Sub(vE);

                        // Move owner
                        if(m_Owner.MoveByEllipsoidPure(vMove)) {
                            // Set end pos
                            vE.Set(m_Owner.GetPosition());

                            // If (not already in the list (of waypoints created))
                            if((iwp = InTable(vE)) == -1) {
                                AIWayPoint wp = new AIWayPoint(vE);	/* substitute new position */
                                iwp = (short) pts.size();
                                pts.add(wp);		/* now pts has one more waypoint */

                                // Generation stops once the list passes _MAX_GEN_POINTS, so at
                                // most _MAX_GEN_POINTS + 1 points are kept, which still fits the
                                // short indices.
                                if(pts.size() > _MAX_GEN_POINTS) {
                                    bGenerate = false;
                                }
                            }

                            // link current waypoint to the reached one
                            currWP.AddNeighbour(iwp);
                            // and the reached one back to the current waypoint
                            ((AIWayPoint)pts.get(iwp)).AddNeighbour(iCurrInd);
                        }
                    }
                }
            }	// for( int i )

            // Next waypoint, get another waypoint to check for neighbours,
            // more possible locations for m_Owner.
            iCurrInd++;
        }	// while( pos < pts.size() )

        if (!bGenerate) {
            GameObject.CrashLog("max num of waypoints reached...");
        }
		
        m_Owner.SetPositionWorld(startPoint.m_vPos);	// set owner to previous position

        // If too few points were reached with the long test step, the map is regenerated once with
        // the shorter step. Because the retry uses _MIN_TEST_VECTOR_LEN, the condition fails the
        // second time, so the recursion stops.
        if(pts.size() < _MIN_GEN_POINTS_COUNT  &&  moveLen > _MIN_TEST_VECTOR_LEN) {
            this.pts = null;			
            GenerateWaypoints(_MIN_TEST_VECTOR_LEN);
            // Returning here skips restoring collision action 16. The recursive call has already
            // restored it and saved the file.
            return;
        } else {
            SaveWaypoints(pts, m_Owner);
        }		

        m_Owner.SetCollAction(16);
    }

    
    /**
     * Returns -1 when pts is empty or holds only nulls. Distance is measured in 2D.
     */
    short FindNearestPoint(Vector vPos) {
        float dist2;
        float minDist2 = Float.MAX_VALUE;
        short pointIdx = -1;
        for(short i = 0, ptsNum = (short) pts.size(); i < ptsNum; ++i) {
            final AIWayPoint point = (AIWayPoint) pts.get(i);
            if(point != null && (dist2 = MathUtils.dist2D2(vPos, point.m_vPos))<minDist2) {
                minDist2 = dist2;
                pointIdx = i;
            }
        }
        return pointIdx;
    }

    // InTable searches "pts" (waypoints) for Position "vPoint".
    // if found, it returns index of the waypoint.
    // if not found, returns -1
    private short InTable(Vector vPoint) {
        for(short j=0; j<pts.size(); j++)	 {
            final AIWayPoint pt = (AIWayPoint) pts.get(j);
            // Points count as the same when X and Z differ by less than _IDENTITY_DIST_2 and Y
            // differs by less than _CORRECTION. The result is the first match, or -1.
            if( (Math.abs(pt.m_vPos.fX - vPoint.fX) < AIWayPoint._IDENTITY_DIST_2) &&
                (Math.abs(pt.m_vPos.fY - vPoint.fY) < _CORRECTION) &&		  
                (Math.abs(pt.m_vPos.fZ - vPoint.fZ) < AIWayPoint._IDENTITY_DIST_2) ) {
                return j;
            }
        }
        return -1;
    }

    /**
     * These scratch vectors are static and shared by InBuilding and IsOnMovingPlatform, so neither
     * method is reentrant.
     */
    private static Vector sv_vStart = new Vector();
    private static Vector sv_vEnd = new Vector();
    static boolean InBuilding(ChromeActor actor) {
        // TODO: reduce number of trace calls
        actor.GetPosition(sv_vStart);
        sv_vEnd.Set(sv_vStart);
        // The trace runs from 25 units above to 100 units below the actor, so ground just under
        // its feet is found.
        sv_vStart.fY += 25.f;
        sv_vEnd.fY -= 100.f;
        Collision stCollInfo = actor.GetModule().TraceObjectsExclude(
            sv_vStart, sv_vEnd, actor);
        if (stCollInfo != null && stCollInfo.Obstacle != null) {
            return true;
        } else {
            return false;
        }
    }
    
    static boolean IsOnMovingPlatform(ChromeActor actor) {
        // TODO: reduce number of trace calls
        actor.GetPosition(sv_vStart);
        sv_vEnd.Set(sv_vStart);
        sv_vStart.fY += 25.f;
        sv_vEnd.fY -= 100.f;
        Collision stCollInfo = actor.GetModule().TraceObjectsExclude(
            sv_vStart, sv_vEnd, actor);
        
        if (stCollInfo != null && stCollInfo.Obstacle instanceof LiftPlatform) {
        	return true;
        } else {
            return false;
        }
    }

    static boolean CorrectPosInBuilding(ChromeActor actor,float fAdditionalUp) {
    final Vector vMove=new Vector(0.0f,fAdditionalUp,0.0f);
    float fLen;
         
        vMove.Add(actor.GetPosition());
        actor.SetPositionWorld(vMove);
//corect position                
        vMove.Set(0.0f,-125.0f,0.0f);	//w dol zeby nie wysunac 
        // The actor is dropped up to 125 units. If the full move succeeds there was no ground
        // beneath, and the position is rejected.
        if(actor.MoveByEllipsoidPure(vMove))
            return false;        
        // When blocked, vMove appears to hold the distance actually travelled. The actor is then
        // set _CORRECTION above where it landed. For example, a 40-unit drop gives a final offset
        // of -35, and a zero drop gives +5.
        if((fLen=vMove.Len()) == 0.0f)
            vMove.Set(0.0f,_CORRECTION,0.0f);
        else {	
            fLen-=_CORRECTION;
            vMove.Set(0.0f,-(fLen),0.0f);
        }
        vMove.Add(actor.GetPosition());
        actor.SetPositionWorld(vMove);                
         
        return true;        
    }

    // Move to the closest neighbour
    // Assuming that the NPC is on or close to the current waypoint
    void GetCloserPoint(Vector vPos) {
        short nearest = m_CurrWaypoint;
        final AIWayPoint curr = (AIWayPoint) pts.get(m_CurrWaypoint);
        final Vector vDist = new Vector(curr.m_vPos);

        vDist.Sub(vPos);
        vDist.fY = 0.0f;
        float fMinDist = vDist.Len2();
        float fDist;
        // Only the current waypoint and its direct neighbours are compared, using horizontal
        // distance. The current waypoint is kept on ties.
        for(int i=0; i<curr.m_Neighbours.length; i++) {
            vDist.Set(((AIWayPoint) pts.get(curr.GetNeighbour(i))).m_vPos);
            vDist.Sub(vPos);
            vDist.fY = 0.0f;
            fDist = vDist.Len2();
            if(fDist < fMinDist) {
                nearest = curr.GetNeighbour(i);
                fMinDist = fDist;
            }
        }		
        SetCurrWaypoint(nearest);
    }	
    
    // Return position of m_CurrWaypoint
    Vector GetCurrWPPos() {
        return ((AIWayPoint)pts.get(m_CurrWaypoint)).m_vPos;
    }

    // Save waypoints to disk.
    void SaveWaypoints(ArrayList localpts,  ChromeActor actor) {
        // Open file for writing
        final String sDirectory;
        final File directory;
        
        sDirectory = actor.GetModule().GetModulePath();
        directory = new File(sDirectory);
        if(!directory.exists() || !directory.isDirectory()) {
            directory.mkdir();
        }
        
        
        // The directory path is concatenated directly, so GetModulePath must end with a separator.
        // LoadWaypoints builds the same name.
        final String fileName = new StringBuffer(String.valueOf(sDirectory)).append(actor.GetName()).append("_").append(actor.GetUniqueID()).append(".wp").toString();

        GameObject.CrashLog(new StringBuffer("Saving waypoints:").append(fileName).append("...").toString());
        try {
            final DataOutputStream file = new DataOutputStream(new FileOutputStream(fileName));

            // Write vector to file.
            actor.GetPosition().WriteToDisk(file);

            // Write number of waypoints to file.
            file.writeInt(localpts.size());

            // Save waypoints, excluding reference count and neighbour indices.
            for(int i=0; i<localpts.size(); i++) {
                final AIWayPoint pt = (AIWayPoint) localpts.get(i);	/* point */
                pt.Save(file);
            }
			
            // Save only the reference count and neighbour indices.
            for(int i=0; i<localpts.size(); i++) {
                final AIWayPoint pt = (AIWayPoint) localpts.get(i);	/* point */
                pt.SaveReferences(file);
            }
            // The stream is not closed when a write fails. Errors are logged and never rethrown.
            file.close();
            GameObject.CrashLog("Done.\n");
        } catch( Exception e ) {
            GameObject.CrashLog("error in waypoints writing!!!\n");
            e.printStackTrace();
        }
    }

    // Load waypoints from disk
    static WaypointSystem LoadWaypoints(NewAI ai) {
        // No waypoint file is used for AI that uses GAIM path finding.
        if( ai.m_bUseGAIMPathFinding == true) {
            return null;
        }
        
        // Open file for reading
        final String sDirectory;
        final File directory;
        
        sDirectory = ai.GetModule().GetModulePath();
        
        directory = new File(sDirectory);
        if(!directory.exists() || !directory.isDirectory()) {
            GameObject.CrashLog(new StringBuffer("WaypointSystem.LoadWaypoints(): Directory ").append(sDirectory).append("doesn't exist!!!\n").toString());
            return null;
        }
		
        final String fileName = new StringBuffer(String.valueOf(ai.GetName())).append("_").append(ai.GetUniqueID()).append(".wp").toString();
        WaypointSystem ws = null;
        final String filePath = new StringBuffer(sDirectory).append(fileName).toString();
        final File wpFile = new File(filePath);
        
        {
            // try to load from zip file.
            ZipFile zipFile = null;
            final String zipFilePath = new StringBuffer(sDirectory).append(_ZIP_FILE_NAME).toString();
            try {
                zipFile = new ZipFile(zipFilePath);
                
                final Enumeration entries = zipFile.entries();
                ZipEntry foundEntry =null;
                while(entries.hasMoreElements()) {
                    final ZipEntry entry = (ZipEntry) entries.nextElement();
                    if(entry.getName().equalsIgnoreCase(fileName)) {
                        foundEntry = entry;
                        break;
                    }
                }
                if(foundEntry != null) {
                    // zip file is OK. See if the waypoints file on disk is newer
                    if(wpFile.exists() && foundEntry.getTime() < wpFile.lastModified()) {
                        GameObject.CrashLog("Waypoints in zip file older than on disk\n");
                        foundEntry = null;
                    }
                }
                if(foundEntry != null) {
                    final  DataInputStream file = new DataInputStream(zipFile.getInputStream(foundEntry));
                    ws = LoadWaypointsFromStream(ai, file, fileName);
                }
            } catch( IOException e ) {
                GameObject.CrashLog(new StringBuffer("ERROR reading waypoints (").append(fileName).append(") from ").append(_ZIP_FILE_NAME).append(" file!\n").toString());
            } finally {
                if(zipFile != null) {
                    try {
                        zipFile.close();
                    } catch( IOException e ) {
                    }
                }
            }
        }
        
        try {
            // The disk file is the fallback whenever the zip is missing, lacks the entry, is
            // older, or fails to load.
            if(ws == null) {
                if(wpFile.exists()) {
                    final DataInputStream file = new DataInputStream(new FileInputStream(filePath));
                    try {
                        ws = LoadWaypointsFromStream(ai, file, fileName);
                    } finally {
                        file.close();
                    }
                } else {
                    GameObject.CrashLog(new StringBuffer("Can't find file ").append(filePath).append(" on disk!\n").toString());
                }
            }
        } catch( IOException e ) {
            GameObject.CrashLog(new StringBuffer("ERROR reading waypoints from file: ").append(filePath).append("!\n").toString());
        }
        
        return ws;
    }

    static WaypointSystem LoadWaypointsFromStream(NewAI ai, 
                                                  DataInputStream inputStream, 
                                                  String friendlyName) {
        final WaypointSystem ws = new WaypointSystem(ai);
        
        try {
            final Vector vActorPos = new Vector();
			
            vActorPos.ReadFromDisk(inputStream);	/* Read vector from disk */
			
            // The stored actor position must match the actor's current one,
            // otherwise the waypoints don't belong to this map state.
            if (!AIWayPoint.Equals( ai.GetPosition() , vActorPos )) {
                return null;
            }
            
            final int iPoints = inputStream.readInt();
            ws.pts = new ArrayList();
            for(int i=0; i<iPoints; i++) {
                final AIWayPoint pt = new AIWayPoint();
                pt.Load(inputStream);
                ws.pts.add(pt);
            }

            for(int i=0; i<iPoints; i++) {
                final AIWayPoint pt = (AIWayPoint) ws.pts.get(i);
                pt.LoadReferences(inputStream);
            }
            boolean bFound = false;
            for(int i=0; i<iPoints; i++) {
                final AIWayPoint pt = (AIWayPoint) ws.pts.get(i);
                // A point with no exits is only logged. The system is still returned and used.
                if(pt.m_Neighbours == null  ||  pt.m_Neighbours.length == 0) {
                            bFound = true;
                            break;
                }
            }
            if(bFound) {
                if(iPoints > 1) {
                    GameObject.CrashLog(new StringBuffer("WARNING!!! Waypoint without exit in file ").append(friendlyName).append(". Delete the file!!!\n").toString());
                } else 
                if(iPoints == 1) {
                    GameObject.CrashLog(new StringBuffer("WARNING!!! File ").append(friendlyName).append(" contains only one waypoint. AI won't be able to move!!!\n").toString());
                }
            }
        } catch( Exception e ) {
            GameObject.CrashLog("error in waypoints reading!!!\n");
            return null;
        }
		
        // Any stream error returns null above, and the input stream is not closed here.
        ws.SetCurrWaypoint((short) 0);
        return ws;
    }
    
static ArrayList visibleWaypointsSystems = null;

static void VisualizeWaypointSystem(ChromeActor actor) {
    if(!(actor instanceof NewAI)) {
        return ;
    }
    MeshObject cMesh;
    final NewAI ai = (NewAI) actor;
    if( ai.m_WpSystem == null ) {
        return ;
    }
    if(visibleWaypointsSystems == null) {
        visibleWaypointsSystems = new ArrayList();
    }
    final VisibleWaypointsHolder holder = new VisibleWaypointsHolder(ai);

    for(int i=0; i<ai.m_WpSystem.pts.size(); i++) {
        cMesh = (MeshObject) actor.CreateObject("MeshObject");

        cMesh.LoadMesh("Data/interface/zarowka.3da");
        cMesh.ActivateOnModule();
        cMesh.ClearFlag(1);
        cMesh.SetLighting(false);
        cMesh.EnableRendering(true);
        cMesh.SetFlag(2048);
        cMesh.SetPositionWorld(((AIWayPoint) ai.m_WpSystem.pts.get(i)).m_vPos);
        cMesh.SetName(new StringBuffer("Zarowka").append(i).toString());
        holder.AddMesh(cMesh);
    }
    visibleWaypointsSystems.add(holder);

}

// deactivate all waypoints object of NPC
static void DevisualizeWaypointSystem(ChromeActor actor) {
    if(!(actor instanceof NewAI)) {
        return ;
    }
    if(visibleWaypointsSystems == null) {
        return ;
    }
    final NewAI ai = (NewAI)actor;
    VisibleWaypointsHolder holder = null;
    MeshObject	mesh = null;

    for(int i=0; i< visibleWaypointsSystems.size(); i++) {
        holder = (VisibleWaypointsHolder) visibleWaypointsSystems.get(i);
        if(holder.GetAI() == ai) {
            for(int j=0; j< holder.GetMeshesNum(); j++) {
                mesh = holder.GetMesh(j);
                mesh.delete();
                mesh = null;
            }
            holder.delete();
            holder = null;
            // Only the first holder for this AI is removed. Visualizing the same AI twice leaves
            // one set of meshes behind.
            visibleWaypointsSystems.remove(i);
            return;
        }
    }

}

    
    /**
     * Greedy walk: from m_CurrWaypoint it steps each time to the unvisited neighbour closest to
     * vEnd in XZ. It stops when no neighbour is closer than the current waypoint or after
     * _MAX_MOVE_STEPS waypoints.
     */
    FindPathInfo FindPath(Vector vStart, Vector vEnd) {
        int iSteps = 0;
        AIWayPoint currWP = (AIWayPoint) pts.get(m_CurrWaypoint);
        AIWayPoint currNeighbour = null;
        short chosenNeighbour = -1;
        m_aPath[0].Set(currWP.m_vPos);
        m_aWayPointsPath[0] = m_CurrWaypoint;
        m_CalcSet.clear();
        m_CalcSet.add(currWP);
        iSteps++;
        // At most m_aWayPointsPath.length waypoints are taken. m_aPath has one extra slot so that
        // vEnd itself can be appended after the last waypoint.
        while(iSteps < m_aWayPointsPath.length) {
            float fMinDist = MathUtils.dist2D2(currWP.m_vPos, vEnd);
            chosenNeighbour = -1;
            // With no neighbours the path is just the current waypoint, with 1 step for both
            // counts.
            if(currWP.m_Neighbours == null) {
                m_FindPathInfo.iWPSteps = iSteps;
                m_FindPathInfo.iRealSteps = iSteps;
                return m_FindPathInfo;
            }
            for(int i=0; i<currWP.m_Neighbours.length; i++) {
                currNeighbour = (AIWayPoint) m_Owner.m_WpSystem.pts.get(currWP.m_Neighbours[i]);
                final float fDist = MathUtils.dist2D2(
                    currNeighbour.m_vPos, vEnd);
                // m_CalcSet keeps the walk from revisiting a waypoint, so it cannot oscillate
                // between two neighbours. It is static, so paths for different owners share it.
                if(fDist<fMinDist  &&  !m_CalcSet.contains(currNeighbour)) {
                    fMinDist = fDist;
                    chosenNeighbour = currWP.m_Neighbours[i];	/* add i-th neighbour */
                }
            }
            if(chosenNeighbour == -1) break;
            currWP = (AIWayPoint) pts.get(chosenNeighbour);
            m_CalcSet.add(currWP);
            m_aPath[iSteps].Set(currWP.m_vPos);
            m_aWayPointsPath[iSteps] = chosenNeighbour;
            iSteps ++;
        }
        // iWPSteps counts waypoints only. iRealSteps also counts the final exact move to vEnd when
        // one is allowed.
        m_FindPathInfo.iWPSteps = iSteps;
        if(CanMakeExactMove(currWP, vEnd)) {
            m_aPath[iSteps].Set(vEnd);
            iSteps++;
        }
        m_FindPathInfo.iRealSteps = iSteps;
        return m_FindPathInfo;
    }
    
    
    // True when exactly two neighbours lie within about 45 degrees of the
    // direction to vEnd and vEnd is on the same side of the line through
    // them as the waypoint itself.
    boolean CanMakeExactMove(AIWayPoint wp, Vector vEnd) {
        // Returns false when vEnd is within 1 unit of the waypoint in the XZ plane (squared
        // distance below 1), so the direction normalized next is never built from a near-zero
        // vector.
        if(MathUtils.dist2D2(wp.m_vPos, vEnd) < 1) {
            return false;
        }
        Vector vDir = new Vector(vEnd);
        vDir.Sub(wp.m_vPos);
        vDir.fY = 0;
        vDir.Normalize();
        Vector vNeighbourDir = new Vector();
        // iNdx and vTemp are static, so this method is shared state across every WaypointSystem
        // instance and is not reentrant.
        iNdx = 0;
        for(int i=0; i<wp.m_Neighbours.length; i++) {
            vNeighbourDir.Set(((AIWayPoint)pts.get(wp.m_Neighbours[i])).m_vPos);
            vNeighbourDir.Sub(wp.m_vPos);
            vNeighbourDir.fY = 0;
            vNeighbourDir.Normalize();
            // Only neighbours whose flattened direction is within about 45 degrees of the
            // direction to vEnd are collected. A third such neighbour is logged and makes the move
            // inexact, because vTemp only holds two.
            if(vDir.Dot(vNeighbourDir)>0.7072f) {	/* about cos(45 degrees) */
                if(iNdx==2) {
                    GameObject.CrashLog("\n\n\nBLAD W CANMAKEEXACTMOVE!!!\n");
                    GameObject.CrashLog(new StringBuffer("wp.m_vPos:").append(wp.m_vPos).append("\n").toString());
                    GameObject.CrashLog(new StringBuffer("vEnd:").append(vEnd).append("\n").toString());
                    for(int k=0; k<wp.m_Neighbours.length; k++) {
                        GameObject.CrashLog(new StringBuffer("NEIGHBOUR[").append(k).append("]:").append(((AIWayPoint)pts.get(wp.m_Neighbours[k])).m_vPos).append("\n").toString());
                    }
                    GameObject.CrashLog("\n\n\n");
                    return false;
                }
                vTemp[iNdx] = ((AIWayPoint)pts.get(wp.m_Neighbours[i])).m_vPos;
                iNdx ++;
            }
        }
        if(iNdx<2) {
            return false;
        }
        vDir.Set(vTemp[0]);
        vDir.Sub(vTemp[1]);
        vDir.fY = 0;
        vDir.Normalize();
        vNeighbourDir.Set(vEnd);
        vNeighbourDir.Sub(vTemp[1]);
        vNeighbourDir.fY = 0;
        vNeighbourDir.Normalize();
        final float fCross = vDir.fZ*vNeighbourDir.fX-vNeighbourDir.fZ*vDir.fX;
        vNeighbourDir.Set(wp.m_vPos);
        vNeighbourDir.Sub(vTemp[1]);
        vNeighbourDir.fY = 0;
        vNeighbourDir.Normalize();
        // The same 2D cross product is taken for vEnd and for the waypoint against the line
        // through the two chosen neighbours. A product of zero or more means both lie on the same
        // side, or one lies on the line.
        if(fCross*(vDir.fZ*vNeighbourDir.fX-vNeighbourDir.fZ*vDir.fX)>=0) {
            return true;
        }
        return false;
    }
    
    Vector []GetPathTab() {
        return m_aPath;
    }
    
    
    ///////////////////////////////////////////////////////////////////////////
    void SetCurrWaypoint(short wp) {
        m_CurrWaypoint = wp;
    }



    // This function puts our data into a chunk prepared for saving.
    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[WaypointSystem.SGSaveChunk]\n");
        final FileChunk cFC = GameObject.NewChunk(1609, cFCParent);
    
        // main data...
        cFC.SaveInt(m_CurrWaypoint);
        cFC.SaveObjectRef(m_Owner);
        // Each array is written as its length followed by its items, with -1 marking null.
        // SGLoadChunk relies on that marker.
        if(m_aPath != null) {
            cFC.SaveInt(m_aPath.length);
            for(int i=0; i<m_aPath.length; i++) {
                cFC.SaveVector(m_aPath[i]);
            }
        }  else  {
            cFC.SaveInt(-1);
        } 
        if(m_aWayPointsPath != null) {
            cFC.SaveInt(m_aWayPointsPath.length);
            for(int i=0; i<m_aWayPointsPath.length; i++) {
                cFC.SaveInt(m_aWayPointsPath[i]);
            }
        } else {
            cFC.SaveInt(-1);
        }
        // m_FindPathInfo is static, so these counts come from the last FindPath call of any
        // instance.
        cFC.SaveInt(m_FindPathInfo.iRealSteps);
        cFC.SaveInt(m_FindPathInfo.iWPSteps);

    cFC.delete();
}



    // This function loads data from saved chunk
    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[WaypointSystem.SGLoadChunk]\n");
        final FileChunk cFC = GameObject.LoadChunk(cParentFC);

    // main data...
    if(cFC.GetID()==1609)
    {
        // Fields are read in the same order SGSaveChunk writes them. A chunk with a different ID
        // is skipped without changing any state.
        m_CurrWaypoint = (short) cFC.LoadInt();
        m_Owner = (NewAI) cFC.LoadObjectRef();
        int iTemp = cFC.LoadInt();
        if(iTemp >= 0) {
            m_aPath = new Vector[iTemp];
            for(int i=0; i<iTemp; i++) {
                m_aPath[i] = cFC.LoadVector();
            }
        } else {
            m_aPath = null;
        }
        iTemp = cFC.LoadInt();
        if(iTemp >= 0) {
            m_aWayPointsPath = new short[iTemp];
            for(int i=0; i<iTemp; i++) {
                m_aWayPointsPath[i] = (short) cFC.LoadInt();
            }
        } else {
            m_aWayPointsPath = null;
        }
        m_FindPathInfo.iRealSteps = cFC.LoadInt();
        m_FindPathInfo.iWPSteps = cFC.LoadInt();
    }

        cFC.delete();
    }



    // This function is called to update object data and issue events in SG system
    public void SGUpdate() {
        FileChunk.Log("[WaypointSystem.SGUpdate]\n");
    }
}

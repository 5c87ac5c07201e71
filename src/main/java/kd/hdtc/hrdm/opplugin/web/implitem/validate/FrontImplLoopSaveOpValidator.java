/*
 * Rejects saves or enables of implementation items that would form a cycle in the front-item
 * relation. It builds one node per front-item reference, from an item's number to its front item's
 * number. Nodes come from the entities being saved and from database rows selected by the enable
 * filter. The list is handed to LoopChecker, and entities whose number is in the reported loop set
 * get an error.
 */
package kd.hdtc.hrdm.opplugin.web.implitem.validate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hdtc.hrdm.business.common.ServiceFactory;
import kd.hdtc.hrdm.business.domain.implitem.IImplItemDomainService;
import kd.hdtc.hrdm.business.service.loop.LoopChecker;
import kd.hdtc.hrdm.business.service.loop.Node;
import kd.hdtc.hrdm.common.util.QFilterUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 前置实施项校验闭环
 */
public class FrontImplLoopSaveOpValidator extends HRDataBaseValidator {

 private IImplItemDomainService implItemDomainService = ServiceFactory.getService(IImplItemDomainService.class);

 @Override
 public void validate() {
  super.validate();
  if (this.isOperate("save") || this.isEnableOperate()) {
   checkFrontImplLoop(this.getDataEntities());
  }
 }

 private boolean isOperate(String key) {
  return HRStringUtils.equals(this.getOperateKey(), key);
 }

 private boolean isEnableOperate() {
  return isOperate("enable");
 }

 /**
  * 校验前置实施项是否循环
  * @param dataEntities 实体数组
  */
 private void checkFrontImplLoop(ExtendedDataEntity[] dataEntities) {
  List<Node> nodeList = new ArrayList<>();
  // Ids of zero or less are dropped, so entities without a stored id add nothing to the database
  // filter.
  List<Long> idList =  Stream.of(dataEntities).map(it -> it.getDataEntity()).map(it -> it.getLong("id"))
          .filter(it -> it > 0L).collect(Collectors.toList());
  QFilter frontFilter = getFrontFilter(idList);
  // 将清单加入节点
  addDataEntitiesToNodeList(dataEntities, nodeList);
  // On save, in-memory entities supply their own nodes and the filter excludes their database
  // copies, so edited front lists replace the stored ones. On enable, no in-memory nodes are
  // added; the filter pulls the items being enabled from the database instead.
  addFrontNodeFromDB(frontFilter, nodeList, idList);
  LoopChecker loopChecker = new LoopChecker();
  // 校验是否有环
  if (loopChecker.checkLoop(nodeList)) {
   Set<String> idSet =  loopChecker.getLoopNodeSet().stream().map(it -> it.getId()).collect(Collectors.toSet());
   for(ExtendedDataEntity dataEntity : dataEntities) {
    // Loop nodes are matched by number, since every node is keyed by the item number.
    if (idSet.contains(dataEntity.getDataEntity().getString("number"))) {
     this.addFatalErrorMessage(dataEntity,
             String.format(ResManager.loadKDString("前置关系出现循环，需要修改前置迁移对象。", "FrontImplLoopSaveOpValidator_0", "hdtc-hrdm-opplugin"))
     );
    }
   }
  }
 }

 /**
  * 从数据库查出数据，并加入节点
  * @param frontFilter 数据库查询条件
  * @param nodeList 节点
  * @param idList 当前操作对象的id
  */
 private void addFrontNodeFromDB(QFilter frontFilter, List<Node> nodeList, List<Long> idList) {
  Map<Object, DynamicObject> objMap = implItemDomainService.getAllFrontImplItem(frontFilter.toArray());
  objMap.entrySet().forEach(entry -> {
   DynamicObject dy = entry.getValue();
   DynamicObjectCollection mulCollection = dy.getDynamicObjectCollection("mulfrontimpl");
   nodeList.addAll(mulCollection.stream().map(it -> new Node(
           dy.getString("number"),
           Optional.ofNullable(it.getDynamicObject("fbasedataid")).filter(dy2 -> isCheck(dy2, idList)).map(dy2 -> dy2.getString("number")).orElse(null)
   )).collect(Collectors.toList()));
  });
 }

 /**
  * 获取数据库查询条件
  * @param idList 当前操作值
  * @return qfilter
  */
 private QFilter getFrontFilter(List<Long> idList) {
  QFilter frontFilter = QFilterUtils.getEnableQFilter();
  if (!CollectionUtils.isEmpty(idList)) {
   if (isEnableOperate()) {
    // On enable, the items being enabled are added with OR, because the filter from
    // getEnableQFilter alone may not select them.
    frontFilter.or(new QFilter("id", "in", idList));
   } else {
    // On save, stored copies of the saved items are excluded with AND, so only their in-memory
    // versions contribute nodes.
    frontFilter.and(new QFilter("id", "not in", idList));
   }
  }
  return frontFilter;
 }

 private boolean isCheck(DynamicObject dy2, List<Long> idList) {
  // 启用操作时，当前操作的对象视为可用
  if (isEnableOperate() && idList.contains(dy2.getLong("id"))) {
   return true;
  }
  return dy2.getBoolean("enable");
 }

 /**
  * 添加清单内的节点
  *
  * @param dataEntities 录入的前置实施项
  */
 private void addDataEntitiesToNodeList(ExtendedDataEntity[] dataEntities, List<Node> nodeList) {
  // 如果不是保存操作，不加入清单内节点
  if (!isOperate("save")) {
   return;
  }
  for (ExtendedDataEntity dataEntity : dataEntities) {
   DynamicObject dy = dataEntity.getDataEntity();
   // Disabled items being saved contribute no nodes, and unlike database rows, their targets are
   // not filtered by enable status.
   if (dy.getBoolean("enable")) {
    DynamicObjectCollection mulCollection = dy.getDynamicObjectCollection("mulfrontimpl");
    nodeList.addAll(mulCollection.stream().map(it -> new Node(
            dy.getString("number"),
            Optional.ofNullable(it.getDynamicObject("fbasedataid")).map(dy2 -> dy2.getString("number")).orElse(null)
    )).collect(Collectors.toList()));
   }
  }
 }
}
